/*
 * Shows one ListView row per map in gisaListArray, with both the row text and getItem taken from
 * the map's "Gisa_name" entry. getView reuses convertView when one is given and finds its text
 * view through ViewHolderHelper.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gh.goodman.moaman.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Tab02DeliveryGisaListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> gisaListArray = null; 

	public Tab02DeliveryGisaListAdapter(Context context, ArrayList<HashMap<String, String>> gisaListArray) {
		this.context = context;
		this.gisaListArray = gisaListArray;
	}
	
	public int getCount() {
		return gisaListArray.size();
	}

	public String getItem(int position) {
		return gisaListArray.get(position).get("Gisa_name");
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.new_gisalist_row, null);
		} 

		TextView text1 = ViewHolderHelper.get(view, R.id.gisa_dialog_textview);
		text1.setText(gisaListArray.get(position).get("Gisa_name"));
		return view;
	}

	/**
	 * Caches child views per row in a SparseArray stored as the container's tag, keyed by view id.
	 * The first lookup for an id calls findViewById and stores the result, and later lookups
	 * return the stored view. The static field only holds the array for the current call.
	 */
	public static class ViewHolderHelper {
		static SparseArray<View> viewHolder;

		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View container, int id) {
			viewHolder = (SparseArray<View>) container.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				container.setTag(viewHolder);
			}

			View childView = viewHolder.get(id);

			if (childView == null) {
				childView = container.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}
}
