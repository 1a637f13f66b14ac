/*
 * Binds DBContent messages into rows of a message-detail list. A row whose flag is "F" gets a
 * left-aligned white bubble, and any other flag gets a right-aligned gray one; the message text
 * and the date string are then shown as stored. Rows are recycled through ViewHolder tags, and
 * remove deletes from the list passed in and redraws.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;

import java.util.ArrayList;

public class Tab04MessageDetailListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<DBContent> itemList;
	private int layout;

	public Tab04MessageDetailListAdapter(Context context, int layout, ArrayList<DBContent> itemList) {
		this.layout = layout;
		this.itemList = itemList;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder vh;

		if(convertView == null){
			convertView = inflater.inflate(layout, null);
			vh = new ViewHolder();
			vh.layout_message = convertView.findViewById(R.id.layout_message);
			vh.txt_content = convertView.findViewById(R.id.txt_content);
			vh.txt_date = convertView.findViewById(R.id.txt_date);

			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}

		// getFlag is called with equals directly, so a null flag throws NullPointerException out
		// of getView.
		final DBContent dbInfo = itemList.get(position);

		// user flag
		if(dbInfo.getFlag().equals("F")){
			// 점주
			LinearLayout.LayoutParams opInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

			// Fresh LayoutParams are built on every bind, so a recycled row that switches sides
			// gets its gravity fully replaced and not merged with the old one.
			opInfo.weight = 1.0f;
			opInfo.gravity = Gravity.LEFT;

			vh.layout_message.setLayoutParams(opInfo);
			vh.layout_message.setBackgroundResource(R.color.White);
		}else{
			// 우리가게
			LinearLayout.LayoutParams myInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

			myInfo.weight = 1.0f;
			myInfo.gravity = Gravity.RIGHT;

			vh.layout_message.setLayoutParams(myInfo);
			vh.layout_message.setBackgroundResource(R.color.allBtnsGray2);
		}

		vh.txt_content.setText(dbInfo.getMessage());
		// The date is shown exactly as stored, with no reformatting.
		vh.txt_date.setText(dbInfo.getDate());

		return convertView;
	}

	/**
	 * position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException.
	 */
	public void remove(int position){
		itemList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder{
		LinearLayout layout_message;
		TextView txt_content;
		TextView txt_date;
	}
}
