/*
 * Binds each Tab03ListModel in the list to a row view, filling the time, store, address, payment
 * and price fields and colouring the row by state and payment type. Settings are read from the
 * NewMoacallmanInfo singleton on every bind: font size, whether the new address shows, and a swipe
 * mode. In swipe mode a touch listener on the whole row separates horizontal drags, which switch
 * TabMainActivity's tab, from taps; otherwise a plain click listener is used. Either way, taps go
 * to the OnItemClickListener given to the constructor, with the position captured at bind time.
 * The map button and the address share listeners from the same singleton.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.model.Tab03ListModel;

import java.util.List;

public class Tab03ListRecyclerAdapter extends RecyclerView.Adapter<Tab03ListRecyclerAdapter.ItemViewHolder> {
	/**
	 * Touch coordinates live on the adapter, so every row's touch listener writes to the same four
	 * fields; downX and downY are reset on each ACTION_DOWN.
	 */
	float downX, downY, upX, upY;
	private Context mContext;
	private List<Tab03ListModel> itemList; // 목록 데이터
	private NewMoacallmanInfo mInfo;
	private OnItemClickListener onItemClickListener;
	public Tab03ListRecyclerAdapter(Context mContext, List<Tab03ListModel> itemList, OnItemClickListener onItemClickListener) {
		this.mContext = mContext;
		this.itemList = itemList;
		this.onItemClickListener = onItemClickListener;
		mInfo = NewMoacallmanInfo.getInstance();
	}

	//아이템 개수 지정
	@Override
	public int getItemCount() {
		return itemList.size();
	}

	//holder생성
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//inflate 역할.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tab_row, parent, false);
		return new ItemViewHolder(itemView);
	}

	//holder 데이터 입력
	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		try {
			// 리스트에서 객체 가져오기
			Tab03ListModel item = itemList.get(position);

			// Swipe mode needs both the swipe preference (true when unset) and the slide-type
			// preference (false when unset); the same test picks the address listener further
			// down.
			if ((mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefSwipeOnOffFlag(), true)) && mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefViewSlideType(), false)) {
				holder.allLayoutSelector.setOnTouchListener(new FrameLayout.OnTouchListener() {
					private boolean swiped;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Masking drops the pointer index so multi-touch actions match the cases
						// below. Returning true on ACTION_DOWN keeps the rest of the gesture
						// coming to this listener, while extra pointers return false and are left
						// alone.
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:
								downX = event.getX();
								downY = event.getY();
								swiped = false;
								return true;

							case MotionEvent.ACTION_POINTER_DOWN:
								return false;
							case MotionEvent.ACTION_POINTER_UP:
								return false;
							case MotionEvent.ACTION_MOVE:
								upX = event.getX();
								upY = event.getY();
								float deltaX = downX - upX;
								float deltaY = downY - upY;
								// A horizontal move over 40 px switches tabs: finger moving right
								// (deltaX < 0) goes to tab 1, left goes to tab 3. This fires once
								// per gesture.
								if (!swiped && Math.abs(deltaX) > 40) {
									swiped = true;
									if (deltaX < 0) {
										TabMainActivity.mTabHost.setCurrentTab(1);
										return true;
									} else if (deltaX > 0) {
										TabMainActivity.mTabHost.setCurrentTab(3);
										return true;
									}
								}
								return true;
							case MotionEvent.ACTION_UP:
								// ACTION_UP reports a click unless the gesture was a swipe. The
								// position is the one captured at bind time.
								if (!swiped) {
									onItemClickListener.onItemClick(v, position);
								}
								return true;
						}
						// Any other action, such as ACTION_CANCEL, is not handled here, and swiped
						// keeps its value until the next ACTION_DOWN.
						return false;
					}
				});
			} else {
				holder.allLayoutSelector.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(v, position);
					}
				});
			}


			// Memo errors are caught here so the remaining fields are still bound. A non-empty
			// memo shows its layout with the global font size, and an empty or null memo hides it.
			try {
				if(!TextUtils.isEmpty(item.getMemo())) {
					holder.layout_memo.setVisibility(View.VISIBLE);
					holder.txt_memo.setText(item.getMemo());
					holder.txt_memo.setTextSize(mInfo.getAllFontSize(mContext));
				} else {
					holder.layout_memo.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}



			// Font size is read again on each bind, so a changed setting applies as rows are
			// rebound.
			holder.txt_time.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_store.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_paytype.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_price.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_time_left.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_time_right.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_time_center.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_address.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_addr_new_title.setTextSize(mInfo.getAllFontSize(mContext));
			holder.txt_addr_new.setTextSize(mInfo.getAllFontSize(mContext));


			//버튼 지도
			holder.btn_map.setTag(position);
			holder.btn_map.setOnClickListener(mInfo.getMapBtnListener());
			holder.btn_map.setFocusable(false);
			holder.btn_map.setText("지도");
			//방슬라이드
			holder.txt_address.setTag(position);
			if((mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefSwipeOnOffFlag(), true)) && mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefViewSlideType(), false)) {
				holder.txt_address.setOnTouchListener(mInfo.getMapListener());
			} else {
				holder.txt_address.setOnClickListener(mInfo.getMapBtnListener());
			}
			holder.txt_address.setFocusable(false);


			//데이터 지정
			if (item.getState().equals("E")){
				holder.layout_time.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b5));
				holder.layout_store.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b5));
				holder.txt_time_left.setTextColor(mContext.getResources().getColor(R.color.RosyBrown));
				holder.txt_time_right.setTextColor(mContext.getResources().getColor(R.color.tab_row_b3));
				holder.txt_time_center.setTextColor(mContext.getResources().getColor(R.color.Black));
			} else if (item.getState().equals("C")){
				holder.layout_time.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_c2));
				holder.layout_store.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_c2));
				holder.txt_time_left.setTextColor(mContext.getResources().getColor(R.color.White));
				holder.txt_time_right.setTextColor(mContext.getResources().getColor(R.color.White));
				holder.txt_time_center.setTextColor(mContext.getResources().getColor(R.color.White));
			}
			holder.txt_time.setText(item.getOrderCompleteTime());
			holder.txt_store.setText(item.getStoreName());
			holder.txt_address.setText(item.getAddr());
			holder.txt_paytype.setText(item.getNewpaymentType());
			// The label comes from getNewpaymentType but the colour comes from getPaymentType:
			// card (카드) is IndianRed, cash (현금) is LightBlue, and anything else is tab_row_b2. A
			// null payment type throws, and the outer handler catches it.
			switch (item.getPaymentType()) {
				case "카드":
					holder.txt_paytype.setBackgroundResource(R.color.IndianRed);
					break;
				case "현금":
					holder.txt_paytype.setBackgroundResource(R.color.LightBlue);
					break;
				default:
					holder.txt_paytype.setBackgroundResource(R.color.tab_row_b2);
					break;
			}
			// Shows amount and pay as "money/pay", each formatted by getMoney2.
			holder.txt_price.setText(mInfo.getMoney2(item.getMoney())+"/"+mInfo.getMoney2(item.getPay()));
			// An arrival of "0" shows only the getPojangDefault text on the right and hides the
			// left and centre views. Any other value shows the arrival time cut to hours and
			// minutes on the left, the request time on the right, and all three views.
			if (item.getArrival().equals("0")){
				holder.txt_time_right.setText(item.getPojangDefault());
				holder.txt_time_left.setVisibility(View.GONE);
				holder.txt_time_center.setVisibility(View.GONE);
			} else {
				holder.txt_time_left.setText(getTime(item.getArrivalTime()));
				holder.txt_time_right.setText(item.getRequestTime());
				holder.txt_time_left.setVisibility(View.VISIBLE);
				holder.txt_time_right.setVisibility(View.VISIBLE);
				holder.txt_time_center.setVisibility(View.VISIBLE);
			}

			//추가금액/벌점
			if (item.getPenaltyMoney().equals("0") && item.getRegionAddMoney().equals("0")){
				holder.layout_bonus_gisa.setVisibility(View.GONE);
			} else {
				holder.layout_bonus_gisa.setVisibility(View.VISIBLE);
				if (item.getPenaltyMoney().equals("0") || item.getRegionAddMoney().equals("0")){
					if(!item.getPenaltyMoney().equals("0")) {
						holder.txt_bonus_gisa.setText("★ : " + item.getPenaltyMoney());
					} else if(!item.getRegionAddMoney().equals("0")){
						holder.txt_bonus_gisa.setText("♥ : " + item.getRegionAddMoney());
					}
				} else {
					holder.txt_bonus_gisa.setText("♥ : " + item.getRegionAddMoney() + " ★ : " + item.getPenaltyMoney());
				}
			}

			//신주소
			if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefAddrOnOffFlag(), true)) {
				if (!TextUtils.isEmpty(item.getNewAddr())) {
					holder.txt_addr_new.setText(item.getNewAddr());
					holder.layout_address_new.setVisibility(View.VISIBLE);
				} else {
					holder.layout_address_new.setVisibility(View.GONE);
				}
			} else {
				holder.layout_address_new.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure stops binding at that point, and fields not yet set keep the values from
			// the holder's earlier binding.
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first two colon-separated parts, so "14:05:30" becomes "14:05". Input without a
	 * colon throws ArrayIndexOutOfBoundsException, which onBindViewHolder catches.
	 */
	private String getTime(String longtime) {
		String[] string_model = longtime.split("\\:");
		String value = string_model[0] + ":" + string_model[1];
		return value;
	}



	//--- 기본 뷰홀더 ---//
	class ItemViewHolder extends RecyclerView.ViewHolder {
		// 뷰홀더 토대로 필드 구성하기
		private FrameLayout allLayoutSelector;
		private LinearLayout layout_time;
		private LinearLayout layout_store;
		private TextView txt_time;
		private TextView txt_store;
		private TextView txt_paytype;
		private TextView txt_price;
		private TextView txt_time_left;
		private TextView txt_time_right;
		private TextView txt_time_center;
		private LinearLayout layout_memo;
		private TextView txt_memo;
		private Button btn_map;
		private TextView txt_address;
		private LinearLayout layout_address_new;
		private TextView txt_addr_new_title;
		private TextView txt_addr_new;
		private LinearLayout layout_bonus_gisa;
		private TextView txt_bonus_gisa_title;
		private TextView txt_bonus_gisa;

		/**
		 * Looks up every row view once when the holder is created; onBindViewHolder only sets
		 * content and listeners.
		 */
		public ItemViewHolder(View itemView) {
			super(itemView);
			// 뷰홀더가 갖는 뷰 찾기
			allLayoutSelector = (FrameLayout) itemView.findViewById(R.id.layout_all);
			layout_time = (LinearLayout) itemView.findViewById(R.id.layout_time);
			layout_store = (LinearLayout) itemView.findViewById(R.id.layout_store);
			txt_time = (TextView) itemView.findViewById(R.id.txt_time);
			txt_store = (TextView) itemView.findViewById(R.id.txt_store);
			txt_paytype = (TextView) itemView.findViewById(R.id.txt_paytype);
			txt_price = (TextView) itemView.findViewById(R.id.txt_price);
			txt_time_left = (TextView) itemView.findViewById(R.id.txt_time_left);
			txt_time_right = (TextView) itemView.findViewById(R.id.txt_time_right);
			txt_time_center = (TextView) itemView.findViewById(R.id.txt_time_center);
			layout_memo = (LinearLayout) itemView.findViewById(R.id.layout_memo);
			txt_memo = (TextView) itemView.findViewById(R.id.txt_memo);
			btn_map = (Button) itemView.findViewById(R.id.btn_map);
			txt_address = (TextView) itemView.findViewById(R.id.txt_address);
			layout_address_new = (LinearLayout) itemView.findViewById(R.id.layout_address_new);
			txt_addr_new_title = (TextView) itemView.findViewById(R.id.txt_addr_new_title);
			txt_addr_new = (TextView) itemView.findViewById(R.id.txt_addr_new);
			layout_bonus_gisa = (LinearLayout) itemView.findViewById(R.id.layout_bonus_gisa);
			txt_bonus_gisa_title = (TextView) itemView.findViewById(R.id.txt_bonus_gisa_title);
			txt_bonus_gisa = (TextView) itemView.findViewById(R.id.txt_bonus_gisa);

		}


	}

	/**
	 * Receives taps on a row with the tapped view and the position the row had when it was bound.
	 */
	public interface OnItemClickListener{
		void onItemClick(View view, int position);
	}

}
