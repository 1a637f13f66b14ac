package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gh.goodman.moaman.R;

import java.util.ArrayList;

/**
 * The message template rows of the SMS dialogs, one text per row. It wraps the dialog's own list,
 * so a row position is the index the dialog reads on a tap.
 */
public class Tab02MessageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> itemList;
	private int layout;

	public Tab02MessageListAdapter(Context context, int layout, ArrayList<String> itemList) {
		this.layout = layout;
		this.itemList = itemList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}

		TextView txt_content = convertView.findViewById(R.id.txt_content);
		txt_content.setText(itemList.get(position));

		return convertView;
	}
}
