/*
 * Binds a list of conversations (name, last message, date) into rows. Two preferences are read on
 * each bind: the swipe on/off flag (default true) and the slide type (default false). When both
 * are true, a row gets a visible remove button and a touch listener on its message area. The
 * button purges expired messages and re-reads the franchise list from DBContentHelper in the order
 * the order-by-name preference picks. It then deletes that row's messages by code and removes the
 * row from itemList. The touch listener turns a horizontal swipe into a tab change on
 * TabMainActivity.mTabHost and a tap into opening Tab04ChatDetailActivity. The touch fields are
 * shared by every row of the adapter.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab04ChatDetailActivity;
import com.gh.goodman.moaman.tab.TabMainActivity;

import java.util.ArrayList;

public class Tab04MessageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<DBContent> itemList;
	private int layout;
	private Context context;
	private NewMoacallmanInfo mInfo;
	/**
	 * Set once a swipe passes the threshold, so that the ACTION_UP ending the same gesture does
	 * not also open the chat.
	 */
	private boolean move_flag = false;
	private DBContentHelper db;
	private ArrayList<DBContent> messageList;
	/**
	 * Positions come from MotionEvent.getX and getY, in pixels relative to the touched view.
	 */
	float upX, upY;
	float downX, downY;


	public Tab04MessageListAdapter(Context context, int layout, ArrayList<DBContent> itemList) {
		this.context = context;
		this.layout = layout;
		this.itemList = itemList;
		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// A null list yields zero rows; the other methods read itemList without this check.
		if(itemList == null) return 0;
		else return itemList.size();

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
	public View getView(final int position, View view, ViewGroup viewGroup) {

		final ViewHolder vh;

		if(view == null){
			view = inflater.inflate(layout, null);
			vh = new ViewHolder();
			vh.layout_message = view.findViewById(R.id.layout_message);
			vh.txt_name = view.findViewById(R.id.txt_name);
			vh.txt_content = view.findViewById(R.id.txt_content);
			vh.txt_date = view.findViewById(R.id.txt_date);
			vh.btn_remove = view.findViewById(R.id.btn_remove);
			vh.txt_latest = view.findViewById(R.id.txt_latest);

			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}

		// The settings singleton is fetched lazily on the first bind and kept for later binds.
		if(mInfo == null) mInfo = NewMoacallmanInfo.getInstance();

		if(mInfo.getSharePreferenceBooleanValue(context,mInfo.getPrefSwipeOnOffFlag(),true) &&
				mInfo.getSharePreferenceBooleanValue(context,mInfo.getPrefViewSlideType(),false)){
			vh.btn_remove.setVisibility(View.VISIBLE);
			// A new listener replaces any previous one on a recycled button and captures this
			// bind's position.
			vh.btn_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					db = new DBContentHelper(context);
					// Steps run in order: purge expired rows, re-read the list, delete by the code
					// of messageList's entry at position, then remove itemList's entry at the same
					// index. The same index is used in both lists, so both must list rows in the
					// same order for the same conversation to go.
					db.deleteOverDateMessage(DBContentHelper.TABLE_STORE_MESSAGE);

					messageList = new ArrayList<>();
					messageList.clear();

					// The order-by-name preference defaults to true and is passed straight through
					// as the ordering argument of getFranchiseList.
					if(mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefOrderByName(), true))
						messageList = db.getFranchiseList(DBContentHelper.TABLE_STORE_MESSAGE, true);
					else
						messageList = db.getFranchiseList(DBContentHelper.TABLE_STORE_MESSAGE, false);

					db.deleteFranchiseMessage(messageList.get(position).getCode(), DBContentHelper.TABLE_STORE_MESSAGE);
					itemList.remove(position);

					notifyDataSetChanged();
				}
			});

		}else {
			vh.btn_remove.setVisibility(View.INVISIBLE);
		}

		// The list is indexed without a bounds check, so position must be below getCount.
		final DBContent dbInfo = itemList.get(position);
		vh.txt_name.setText(dbInfo.getName());
		vh.txt_content.setText(dbInfo.getMessage());
		vh.txt_date.setText(dbInfo.getDate());

		if(mInfo.getSharePreferenceBooleanValue(context,mInfo.getPrefSwipeOnOffFlag(), true) &&
				mInfo.getSharePreferenceBooleanValue(context,mInfo.getPrefViewSlideType(),false)){
			vh.layout_message.setOnTouchListener(new View.OnTouchListener() { // 채팅 상세보기 페이지로 이동
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()){
						case MotionEvent.ACTION_DOWN:
							downX = motionEvent.getX();
							downY = motionEvent.getY();
							move_flag = false;
							break;
						case MotionEvent.ACTION_MOVE:
							upX = motionEvent.getX();
							upY = motionEvent.getY();
							float deltaX = downX - upX;
							float deltaY = downY - upY;

							// The threshold is 40 pixels along x, and deltaX is the start x minus
							// the current x. For example, going from x = 200 to x = 150 gives
							// deltaX = 50, which exceeds 40 and is positive, so tab 4 is selected.
							// Any later move event still past the threshold calls setCurrentTab
							// again.
							if(Math.abs(deltaX) > 40){
								if(deltaX < 0){ // 오른쪽으로 슬라이드
									move_flag = true;
									TabMainActivity.mTabHost.setCurrentTab(2);

								}else if(deltaX > 0){ // 왼쪽으로 슬라이드
									move_flag = true;
									TabMainActivity.mTabHost.setCurrentTab(4);

								}
							}
							// Every move event is consumed, whether or not it passed the
							// threshold.
							return true;
						case MotionEvent.ACTION_UP:
							// Only a gesture that never passed the threshold counts as a tap; it
							// opens the detail screen with this row's name, phone and code as
							// extras.
							if(!move_flag){
								Intent intent = new Intent(context, Tab04ChatDetailActivity.class);
								intent.putExtra("shopName", dbInfo.getName());
								intent.putExtra("shopPhone", dbInfo.getPhone());
								intent.putExtra("shopSeq", dbInfo.getCode());
								context.startActivity(intent);
							}

							break;
						default:
							// move_flag is cleared on down and also here, for actions other than down, move
							// and up, such as ACTION_CANCEL.
							move_flag = false;
							return false;
					}
					// Returning true for ACTION_DOWN is what lets this listener receive the MOVE
					// and UP events of the same gesture.
					return true;
				}
			});
		}



		return view;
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
		TextView txt_name;
		TextView txt_content;
		TextView txt_date;
		Button btn_remove;
		TextView txt_latest;

	}

}
