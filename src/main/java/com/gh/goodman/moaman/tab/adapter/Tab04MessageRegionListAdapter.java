/*
 * Binds region chat messages into rows of list_item_message_region. The text size comes from
 * mInfo's font setting and the alignment from whether the row's code starts with "R". The row is
 * highlighted when its code equals gisaSeq. updateList swaps in a new list and redraws.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.util.ArrayList;

public class Tab04MessageRegionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Compared with each row's code using equals to choose the highlight colour.
	 */
	private String gisaSeq;
	private Context context;
	private ArrayList<DBContent> itemList;
	private NewMoacallmanInfo mInfo;

	public Tab04MessageRegionListAdapter(Context context, NewMoacallmanInfo mInfo, ArrayList<DBContent> itemList, String gisaSeq) {
		this.context = context;
		this.mInfo = mInfo;
		this.itemList = itemList;
		this.gisaSeq = gisaSeq;
		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final ViewHolder vh;

		if(view == null){
			view = inflater.inflate(R.layout.list_item_message_region, null);
			vh = new ViewHolder();
			vh.layout_message = view.findViewById(R.id.layout_message);
			vh.txt_name = view.findViewById(R.id.txt_name);
			vh.txt_content = view.findViewById(R.id.txt_content);
			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}

		DBContent dbInfo = itemList.get(i);
		// The font size is read from mInfo on every bind, and setTextSize(float) treats the value
		// as sp units.
		vh.txt_name.setTextSize(mInfo.getAllFontSize(context));
		vh.txt_content.setTextSize(mInfo.getAllFontSize(context));

		// A code starting with "R" gives left alignment and a label ending in " >"; any other code
		// gives right alignment and a label starting with "< ". For example, name A with date X
		// gives "A : X >" versus "< A : X". getCode must be non-null.
		if(dbInfo.getCode().startsWith("R")){
			vh.txt_name.setGravity(Gravity.LEFT);
			vh.txt_content.setGravity(Gravity.LEFT);
			vh.txt_name.setText(dbInfo.getName() + " : " + dbInfo.getDate() + " >");

		}else{
			vh.txt_name.setGravity(Gravity.RIGHT);
			vh.txt_content.setGravity(Gravity.RIGHT);
			vh.txt_name.setText("< " + dbInfo.getName() + " : " + dbInfo.getDate());
		}

		// Both branches set the colour, so a recycled row never keeps the previous row's
		// highlight.
		if(dbInfo.getCode().equals(gisaSeq)){
			vh.txt_name.setTextColor(context.getResources().getColor(R.color.chatTextColor));
			vh.txt_content.setTextColor(context.getResources().getColor(R.color.chatTextColor));
		}
		else{
			vh.txt_name.setTextColor(Color.WHITE);
			vh.txt_content.setTextColor(Color.WHITE);
		}


		vh.txt_content.setText(dbInfo.getMessage());

		return view;
	}


	public void remove(int position){
		itemList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * The reference is replaced and not copied; the adapter then reads the caller's list directly.
	 */
	public void updateList(ArrayList<DBContent> itemList){

		this.itemList = itemList;
		notifyDataSetChanged();
	}

	private class ViewHolder{
		LinearLayout layout_message;
		TextView txt_name;
		TextView txt_content;
	}
}
