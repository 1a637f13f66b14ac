/*
 * Binds a list of DBContent messages into chat-style rows. Each row shows its message and a day
 * header only when its day differs from the previous row. It also shows a time label, hidden when
 * the next row has the same name and the same minute. getView reuses inflated rows through
 * ViewHolder tags and asks compareDate and compareTime about neighbouring items of itemList.
 * setTime and setDate reformat the stored "yyyy-MM-dd HH:mm:ss" strings for display. remove and
 * updateList change the list that getView reads, then call notifyDataSetChanged so the list
 * redraws.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Tab04ManagerMessageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<DBContent> itemList;
	private int layout;




	public Tab04ManagerMessageListAdapter(Context context, int layout, ArrayList<DBContent> itemList) {
		this.layout = layout;
		this.itemList = itemList;
		// The inflater is fetched once here and used by getView for every row that has no recycled
		// view.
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

		// A null view means no row is being recycled, so the layout is inflated and its child
		// views are cached in a ViewHolder stored as the tag. Because rows are recycled, every
		// visibility below is set in each branch; otherwise a reused row would keep the previous
		// row's state.
		if(view == null){
			view = inflater.inflate(layout, null);
			vh = new ViewHolder();
			vh.layout_message = view.findViewById(R.id.layout_message);
			vh.layout_content = view.findViewById(R.id.layout_content);
			vh.txt_date = view.findViewById(R.id.txt_date);
			vh.txt_content = view.findViewById(R.id.txt_content);
			vh.txt_date_driver = view.findViewById(R.id.txt_date_driver);
			vh.txt_date_manager = view.findViewById(R.id.txt_date_manager);

			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}

		// Any exception while binding, such as a null name, is printed and swallowed, so the row
		// keeps whatever was already set on it.
		try{
			DBContent dbInfo = itemList.get(i);
			vh.txt_content.setText(dbInfo.getMessage());
			// Both time labels get the same text and the sender branch below picks which one is
			// visible. For example, a stored time of 14:05:30 formats as "PM 02:05" in an English
			// locale.
			vh.txt_date_driver.setText(setTime(dbInfo.getDate()));
			vh.txt_date_manager.setText(setTime(dbInfo.getDate()));

			// The first row has no previous row, so it always shows the day header.
			if(i == 0){
				vh.txt_date.setVisibility(View.VISIBLE);
				vh.txt_date.setText(setDate(dbInfo.getDate()));
			}
			else{
				// compareDate is true when this row falls on the same yyyy-MM-dd as row i-1. For
				// example, 23:59:00 followed by 00:01:00 on the next day gives different days, so
				// the header is shown.
				if(!compareDate(i)){
					vh.txt_date.setVisibility(View.VISIBLE);
					vh.txt_date.setText(setDate(dbInfo.getDate()));
				}
				else vh.txt_date.setVisibility(View.GONE);
			}

			// Rows whose name is exactly "D" get a right-aligned yellow bubble and use only the
			// driver time label; all other names get a left-aligned white bubble and the manager
			// label.
			if(dbInfo.getName().equals("D")){
				vh.layout_message.setGravity(Gravity.RIGHT);
				vh.txt_content.setBackgroundResource(R.drawable.background_yellow_round15);

				vh.txt_date_manager.setVisibility(View.GONE);
				// The time is hidden when the next row has the same name and minute, so only the
				// last message of such a run shows it. For example, 10:15:02 followed by 10:15:48
				// hides the first time.
				if(compareTime(i)) vh.txt_date_driver.setVisibility(View.GONE);
				else vh.txt_date_driver.setVisibility(View.VISIBLE);
			}
			else{
				vh.layout_message.setGravity(Gravity.LEFT);
				vh.txt_content.setBackgroundResource(R.drawable.background_white_round15);


				vh.txt_date_driver.setVisibility(View.GONE);
				if(compareTime(i)) vh.txt_date_manager.setVisibility(View.GONE);
				else vh.txt_date_manager.setVisibility(View.VISIBLE);

			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException; the
	 * list changed is the one passed in.
	 */
	public void remove(int position){
		itemList.remove(position);
		notifyDataSetChanged();
	}


	/**
	 * The reference is replaced and not copied, so later changes the caller makes to this list
	 * show up after the next redraw.
	 */
	public void updateList(ArrayList<DBContent> itemList){

		this.itemList = itemList;
		notifyDataSetChanged();
	}

	/**
	 * True only when row i+1 exists, has the same name, and formats to the same "yyyy-MM-dd HH:mm". On the
	 * last row get(i+1) throws, so the result is false and the time shows. A parse failure also
	 * gives false.
	 */
	private boolean compareTime(int i){

		try{
			itemList.get(i + 1).getName();
		}catch (Exception e){
			return false;
		}

		try{
			if(itemList.get(i).getName().equals(itemList.get(i + 1).getName())){
				// Parsing keeps seconds and formatting to "yyyy-MM-dd HH:mm" drops them, so
				// 10:15:02 and 10:15:48 both become 10:15 and compare equal.
				Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemList.get(i).getDate());
				Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemList.get(i + 1).getDate());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String d1 = sdf.format(date1);
				String d2 = sdf.format(date2);

				if(d1.equals(d2)) return true;
				else return false;

			}
			else return false;
		}catch (ParseException e){
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Returns true only when row i-1 exists and both dates parse to the same "yyyy-MM-dd". With i
	 * = 0, get(-1) throws and the result is false; a parse failure also gives false.
	 */
	private boolean compareDate(int i){

		try{
			itemList.get(i - 1).getName();
		}catch (Exception e){
			return false;
		}

		try{
			Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemList.get(i).getDate());
			Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemList.get(i - 1).getDate());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String d1 = sdf.format(date1);
			String d2 = sdf.format(date2);

			if(d1.equals(d2)) return true;
			else return false;

		}catch (ParseException e){
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Holds the child views found once at inflation so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	private class ViewHolder{
		LinearLayout layout_message;
		LinearLayout layout_content;
		TextView txt_date;
		TextView txt_content;
		TextView txt_date_driver;
		TextView txt_date_manager;
	}

	/**
	 * Formats as 12-hour "hh:mm" with an AM/PM marker whose text follows the default locale; a
	 * ParseException gives an empty string, leaving the label blank.
	 */
	private String setTime(String input){

		Date format;
		String result;

		try {

			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(input);
			result = (new SimpleDateFormat("a hh:mm")).format(format);

		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	/**
	 * Formats the day as year, month and day with Korean unit suffixes; a ParseException gives an
	 * empty string, so the header shows blank.
	 */
	private String setDate(String input){

		Date format;
		String result;

		try {

			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(input);
			result = (new SimpleDateFormat("yyyy년 MM월 dd일")).format(format);

		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

}
