/*
 * Fills a RecyclerView of region rows, each a checkbox whose checked state follows the item's
 * region flag ("Y" or "N"). Regions whose sequence appears in the comma-separated fixList are
 * locked: their rows stay checked, get a tinted button and ignore taps. Tapping any other row
 * flips the flag on the shared item list and the checkbox together, so the list itself carries the
 * selection. On the first bind of a position, a phone number whose hour range covers the current
 * hour is added as a tappable link that opens the dialer.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Tab01GonguListAdapter extends RecyclerView.Adapter<Tab01GonguListAdapter.ItemViewHolder>{
	private Context context;
	private ArrayList<Tab01GonguModel.GonguList> itemList; // 목록 데이터
	/**
	 * Comma-separated region sequences that can't be unchecked; only the four-argument constructor
	 * sets it, and both the bind code and the click code split it.
	 */
	private String fixList;

	/**
	 * Positions already bound once, so the phone views added to layout_tel are built only on a
	 * position's first bind.
	 */
	private SparseBooleanArray mSelectedItems = new SparseBooleanArray(0);


	public Tab01GonguListAdapter(Context context, ArrayList<Tab01GonguModel.GonguList> itemList, NewMoacallmanInfo info) {
		this.context = context;
		this.itemList = itemList;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Tab01GonguListAdapter(Context context, ArrayList<Tab01GonguModel.GonguList> itemList, NewMoacallmanInfo info, String fixList) {
		this.context = context;
		this.itemList = itemList;
		this.fixList = fixList;
	}

	//holder생성
	@Override
	public Tab01GonguListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//inflate 역할.
		View listRegionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_gongulist_row, parent, false);
		return new Tab01GonguListAdapter.ItemViewHolder(listRegionView);
	}

	//holder 데이터 입력
	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		// 리스트에서 객체 가져오기
		Tab01GonguModel.GonguList item = itemList.get(position);
		// The checkbox takes no taps of its own; its checked state is set only here and by
		// layout_check's listener.
		holder.check_region.setClickable(false);
		holder.check_region.setFocusable(false);
		holder.check_region.setText(item.getRegionName());

		//선택된 공구 체크
		if(item.getRegionFlag().equals("Y")) {
			holder.check_region.setChecked(true);
			//고정리스트 체크
			String[] fixList_array = fixList.split(",");
			if (fixList_array.length > 0) {
				for (int k = 0; k < fixList_array.length; k++) {
					if(fixList_array[k].equals(itemList.get(position).getRegionSeq())){
						holder.layout_check.setClickable(false);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							holder.check_region.setButtonTintList(context.getResources().getColorStateList(R.color.main_blue_55));
						}
					}
				}
			}
		} else {
			holder.check_region.setChecked(false);
		}

		/** tel번호 추가*/
		if(!item.getRegionTel().equals("null")){
			if (!mSelectedItems.get(position)) {
				String str = item.getRegionTel();
				String[] masters = str.split(",");

				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				long now = System.currentTimeMillis();
				Date date = new Date(now);
				SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.KOREA);
				String getTime = sdf.format(date);

				// Two density-independent pixels in device pixels. At density 3.0 this is 6, so
				// the ☎ gets a 24 px left margin and 6 px on the right, and the number gets 6 px
				// on both sides.
				int valueInPixels = Math.round(2 * dm.density);

				boolean exit_flag = false;
				for(int i=0; i<masters.length; i++){
					String[] time = masters[i].split("-");
					if (!exit_flag) {
						// Characters 1–2 of the first segment are the start hour and characters
						// 4–5 the end hour, compared with the current 24-hour clock hour. For
						// example, start 09, end 18 and a current hour of 14 pass since 9 <= 14 <
						// 18, but hour 18 fails. exit_flag keeps only the first matching entry.
						if (Integer.parseInt(time[0].substring(1, 3)) <= Integer.parseInt(getTime) && Integer.parseInt(time[0].substring(4, 6)) > Integer.parseInt(getTime)) {
							final TextView textView = new TextView(context);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(valueInPixels * 4, 0, valueInPixels, 0);
							textView.setText("☎");
							textView.setTextColor(context.getResources().getColor(R.color.main_blue));
							textView.setLayoutParams(layoutParams);
							holder.layout_tel.addView(textView);

							final TextView textView2 = new TextView(context);
							LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams2.setMargins(valueInPixels, 0, valueInPixels, 0);
							textView2.setText(time[1]);
							textView2.setTextColor(context.getResources().getColor(R.color.main_blue));
							textView2.setLayoutParams(layoutParams2);
							holder.layout_tel.addView(textView2);

							textView2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Dials the number shown; an empty label shows a toast
									// instead.
									if(!TextUtils.isEmpty(textView2.getText().toString())) {
										Intent intent = new Intent(Intent.ACTION_DIAL);
										intent.setData(Uri.parse("tel:" + textView2.getText().toString()));
										context.startActivity(intent);
									} else {
										Toast.makeText(context, "관리자 연락처가 없습니다", Toast.LENGTH_SHORT).show();
									}
								}
							});
							exit_flag = true;
						}
					}

				}
			}
		}
		mSelectedItems.put(position, true);
	}


	//holder 개수선택
	@Override
	public int getItemCount() {
		return itemList.size();
	}

	/**
	 * Returning the position gives every row its own view type, so RecyclerView only hands a
	 * pooled holder back to the position it was created for.
	 */
	@Override
	public int getItemViewType(int position) {
			return position;
	}




	//--- 기본 뷰홀더 ---//
	class ItemViewHolder extends RecyclerView.ViewHolder {
		// 뷰홀더 토대로 필드 구성하기
		private CheckBox check_region;
		private LinearLayout layout_tel;
		private LinearLayout layout_check;

		public ItemViewHolder(View itemView) {
			super(itemView);
			// 뷰홀더가 갖는 뷰 찾기
			check_region = (CheckBox) itemView.findViewById(R.id.check_region);
			layout_tel = (LinearLayout) itemView.findViewById(R.id.layout_tel);
			layout_check = (LinearLayout) itemView.findViewById(R.id.layout_check);

			// 아이템 클릭 이벤트 처리
			layout_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the holder's current layout position. A checked row is unchecked only
					// if its sequence matches no fixList entry, and an unchecked row is always
					// checked. The model flag changes along with the checkbox, so a rebind shows
					// the same state.
					if(itemList.get(getLayoutPosition()).getRegionFlag().equals("Y")) {
						//고정리스트 체크
						String[] fixList_array = fixList.split(",");
						if (fixList_array.length > 0) {
							boolean exitflag = false;
							for (int k = 0; k < fixList_array.length; k++) {
								if(fixList_array[k].equals(itemList.get(getLayoutPosition()).getRegionSeq())){
									exitflag = true;
								}
							}
							if(!exitflag){
								itemList.get(getLayoutPosition()).setRegionFlag("N");
								check_region.setChecked(false);
							}
						} else {
							itemList.get(getLayoutPosition()).setRegionFlag("N");
							check_region.setChecked(false);
						}
					} else {
						itemList.get(getLayoutPosition()).setRegionFlag("Y");
						check_region.setChecked(true);
					}

				}
			});
		}
	}
}
