/*
 * Shows a server-fed list of rows in one tab of a tabbed Android screen, filters it locally by
 * store name as the user types, and opens a detail screen or a map from a row. onCreate wires the
 * views once through setIDs, and onResume resets the sibling tabs' static counters and increments
 * Tab03Count. When that counter reaches 1, onResume loads the list with Retrofit and shows any
 * pending assignment or branch message. tab03ListModels holds the rows on screen and backupArr
 * holds the full server result, so the search watcher rebuilds the first from the second. onPause
 * sets the counter back to zero and empties the list when another tab is current.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.KoreanTextMatcher;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.DaumMapView;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.listener.OnSwipeTouchListener;
import com.gh.goodman.moaman.tab.adapter.Tab03ListRecyclerAdapter;
import com.gh.goodman.moaman.tab.model.GetTab03CountModel;
import com.gh.goodman.moaman.tab.model.Tab03ListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves as the row click, touch and item-click listener for the adapter, and as the
 * NewCallInterface that receives call messages through mInfo.
 */
public class Tab03 extends Activity implements View.OnClickListener, View.OnTouchListener, NewCallInterface,Tab03ListRecyclerAdapter.OnItemClickListener {

	/**
	 * Fetched lazily by setmInfo and set to null in onDestroy, so each entry point calls setmInfo
	 * before using it.
	 */
	private NewMoacallmanInfo mInfo;
	private boolean showLogFlag = true;

	/**
	 * Static and shared with the other tabs; onResume increments it, while onPause and the exit
	 * dialog reset it to 0, so a value of 1 marks the first resume since this tab was last left.
	 */
	public static int Tab03Count;
	/**
	 * Holds 0 or 1, the button last selected through setBtnBackgrounds; a "C" call message
	 * reapplies it.
	 */
	private int resultTypeState = 0;
	private Button mBtnDelivery, mBtnErrand;
	/**
	 * tabTypeFlag is true while the second button is styled as selected; mRandBFlag keeps the
	 * assignment dialog from being shown twice; clickFlag blocks repeated taps while a request or
	 * screen launch is under way.
	 */
	private boolean tabTypeFlag = false, mRandBFlag = false, clickFlag = false;
	private Dialog gpsDialog;
	private Dialog mDialog;
	private java.util.List<Tab03ListModel> tab03ListModels;
	private Tab03ListRecyclerAdapter recyclerAdapter;
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private EditText edit_search;
	/**
	 * Full result of the last list request; the search filter copies matching rows from here into
	 * tab03ListModels.
	 */
	private java.util.List<Tab03ListModel> backupArr;
	private Dialog messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 화면이 꺼지지 않게 한다. **/
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.new_tab03_layout);

		// Must follow setContentView, because setIDs looks up views in this layout.
		setIDs();
	}

	@Override
	protected void onResume() {
		super.onResume();

		setmInfo();
		// Entering this tab zeroes the other tabs' badge counts and static counters.
		mInfo.setTab01Count(this, 0);
		mInfo.setTab02Count(this, 0);
		Tab01.Tab01Count = 0;
		Tab02.Tab02Count = 0;
		Tab04.Tab04Count = 0;
		Tab05.Tab05Count = 0;
		Tab03Count++; // Tab03Count가 1일 때 갱신
		TabMainActivity.touchFlag = 1;

		// Registers this activity so getCallMessage and the map callbacks reach it while it is in
		// front.
		mInfo.setCallInterface(this);
		mInfo.setMapBtnListener(this);
		mInfo.setMapListener(this);

		// Runs only on the first resume since the last pause: selecting button 0 triggers the list
		// request.
		if(Tab03Count == 1){
			setBtnBackgrounds(0, true);
			checkRefreshR();
			checkBranchMessage();
		}

		if(mInfo.getSharePreferenceBooleanValue(Tab03.this, mInfo.getPrefEndCount(), true)){
			// The count request sends driver, region and group-list values as a query string built
			// by concatenation.
			String url = mInfo.getTab03ListCountURL()+"?gisa_seq="+mInfo.getGisaSeq(Tab03.this)+"&region_seq="+mInfo.getRegionSeq(Tab03.this)+"&gongu_all_list="+mInfo.getGonguList(Tab03.this);

			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(mInfo.getDomain())
					.client(RetrofitLog.getLogClient())
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			RestAPI service = retrofit.create(RestAPI.class);

			Call<GetTab03CountModel> comment = service.getTab03ItemCount(url);
			comment.enqueue(new Callback<GetTab03CountModel>() {
				@Override
				public void onResponse(Call<GetTab03CountModel> call, Response<GetTab03CountModel> response) {
					setmInfo();
					GetTab03CountModel listModel = response.body();
					// An empty body leaves the stored counts untouched.
					if(listModel == null) return;
					listModel.getBedalCompleteCnt();
					listModel.getErrandCompleteCnt();

					// Results that arrive after the activity has started finishing are dropped.
					if(!isFinishing()){
						// Both counts must be decimal integer strings; the stored total is their
						// sum, for example 3 and 2 store 5.
						int bedalCompleteCnt = Integer.parseInt(listModel.getBedalCompleteCnt());
						int errandCompleteCnt = Integer.parseInt(listModel.getErrandCompleteCnt());
						mInfo.setSharePreferenceIntegerValue(Tab03.this,mInfo.getPrefDeliveryCompleteCount(), Integer.parseInt(listModel.getBedalCompleteCnt()));
						mInfo.setSharePreferenceIntegerValue(Tab03.this, mInfo.getPrefErrandCompleteCount(),Integer.parseInt(listModel.getErrandCompleteCnt()));
						mInfo.setSharePreferenceIntegerValue(Tab03.this, mInfo.getPrefTotalCompleteCount(), bedalCompleteCnt+errandCompleteCnt);
						mInfo.setTab03Count(Tab03.this, 0);
					}
				}

				@Override
				public void onFailure(Call<GetTab03CountModel> call, Throwable t) {

				}
			});
		}
		// 로그인 체크
		mInfo.checkIntentLogin(Tab03.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard opened by the search field so it does not stay over the next
		// tab.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);

		Tab03Count = 0;
		// A null tab host counts as index 2, this tab, so the rows are kept in that case.
		int currentTab = TabMainActivity.mTabHost != null ? TabMainActivity.mTabHost.getCurrentTab() : 2;
		if(currentTab != 2){
			try{
				// Leaving for another tab drops the rows and the recycled row views, so the next
				// visit starts from a fresh request.
				if(!tab03ListModels.isEmpty()){
					tab03ListModels.clear();
				}
				recyclerView.getRecycledViewPool().clear();
				notifyList();
			}catch(Exception e){}
			// Clearing the text fires the search watcher, which rebuilds tab03ListModels from
			// backupArr.
			edit_search.setText("");
		}
		clickFlag = false;
	}

	/**
	 * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise,
	 * so either thread can call this.
	 */
	private void notifyList(){
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recyclerAdapter.notifyDataSetChanged();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, then asks the server for rows; the reply replaces both lists,
	 * updates the first button's label and the charge view, and may prompt for GPS. The progress
	 * dialog is dismissed on success, on empty results, on exceptions and on failure.
	 */
	public void requestListItem(final Context context){

		MyApp.CustomDialog(context);

		// The today checkbox preference becomes the "Y" or "N" flag sent with the request.
		boolean todayFlag = mInfo.getSharePreferenceBooleanValue(Tab03.this, "PREF_TAB03_TODAY", false);
		String todayValue;
		if(todayFlag) todayValue = "Y";
		else todayValue = "N";

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(mInfo.getDomain())
				.client(RetrofitLog.getLogClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		RestAPI service = retrofit.create(RestAPI.class);

		Call<java.util.List<Tab03ListModel>> comment = service.getTab03ItemList(mInfo.getGisaSeq(context), mInfo.getGonguListTmp(context), todayValue);
		comment.enqueue(new Callback<java.util.List<Tab03ListModel>>() {
			@Override
			public void onResponse(Call<java.util.List<Tab03ListModel>> call, Response<List<Tab03ListModel>> response) {
				final java.util.List<Tab03ListModel> listModels;
				try{
					listModels = response.body();
					// An empty response clears the rows and dismisses the progress dialog, leaving
					// the button label as it is. A null body throws, and the outer catch dismisses
					// the dialog.
					if(listModels.size() == 0){
						tab03ListModels.clear();
						backupArr.clear();
						notifyList();
						clickFlag = false;
						MyApp.CustomDialogDismiss();
						return;
					}else{
						tab03ListModels.clear();
						backupArr.clear();

						// Rows are shown only when the first row's result is "Y"; otherwise both
						// lists stay empty, yet the count label below is still set from that first
						// row.
						if(listModels.get(0).getResult().equals("Y") && context != null){
							tab03ListModels.addAll(listModels);
						}
						backupArr.addAll(tab03ListModels);

						// The count in the button label comes from the first row, for example
						// "(7)" when its count is "7".
						final int del = Integer.parseInt(listModels.get(0).getBedalCnt());

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mBtnDelivery.setText("배달대행 ("+del+")");
								if(recyclerAdapter != null){
									// Setting the same text again fires afterTextChanged, which
									// applies the current search to the new backupArr and
									// refreshes the adapter.
									edit_search.setText(edit_search.getText().toString());
								}
							}
						});
						clickFlag = false;
						MyApp.CustomDialogDismiss();
					}

					try{
						// Groups digits with commas, so a charge of 1234567 shows as "1,234,567".
						DecimalFormat decFormat = new DecimalFormat("###,###,###");
						mInfo.getChargeView().setText(decFormat.format(Long.valueOf(listModels.get(0).getChargeMoney())));

						// When the server asks for GPS and the GPS provider is off, a dialog leads
						// to the location settings.
						if(listModels.get(0).getGpsChk().equals("Y")){
							if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
								gpsDialog = mInfo.getCustomDialog(context, 1, "GPS설정", "GPS를 설정해야합니다.", "확인", "", mInfo.getCustomBtn1Flag(), false, gpsClickListener);
								gpsDialog.show();
								return;
							}
						}
					}catch(Exception e){}
				}catch(Exception e){
					MyApp.CustomDialogDismiss();
				}
			}

			@Override
			public void onFailure(Call<List<Tab03ListModel>> call, Throwable t) {
				// Re-enables clicks so the user can retry after a failed request.
				clickFlag = false;
				MyApp.CustomDialogDismiss();
				Toast.makeText(Tab03.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Ignored while clickFlag is set. The first button reloads the list, while the second only
	 * restyles the buttons, because case 1 of setBtnBackgrounds sends no request.
	 */
	public void mOnClick(View v){
		if(!clickFlag){
			switch(v.getId()){
				case R.id.tab03BtnDelivery:{
					setBtnBackgrounds(0, true);
					break;
				}
				case R.id.tab03BtnErrand:{
					setBtnBackgrounds(1, false);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		setmInfo();

		try{
			// The view's tag holds the row's position in tab03ListModels; a missing tag or a stale
			// position throws and is only logged.
			final int pos = (Integer)v.getTag();
			final Tab03ListModel listModel = tab03ListModels.get(pos);
			Intent intent;

			switch(v.getId()){
				case R.id.btn_map:
				case R.id.txt_address:{
					if(listModel.getLat().length() > 0){
						// A stored map type of "K" opens one map activity, and any other value
						// opens the other.
						String map = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefDefaultMapType());
						if(map.equals("K"))
							intent = new Intent(this, DaumMapView.class);
						else
							intent = new Intent(this, Tab03NaverMap.class);
						intent.putExtra("storeName", listModel.getStoreName());
						intent.putExtra("newAddr", "");
						// This path passes the store name as oldAddr, and uses map type "A" with
						// zoom target "gisa".
						intent.putExtra("oldAddr", listModel.getStoreName());
						intent.putExtra("endLat", listModel.getLat());
						intent.putExtra("endLng", listModel.getLng());
						intent.putExtra("storeLat", listModel.getLat2());
						intent.putExtra("storeLng", listModel.getLng2());
						intent.putExtra("mapType", "A");
						intent.putExtra("wherezoom", "gisa");
						startActivity(intent);
					}else{
						Toast.makeText(this, getResources().getString(R.string.err_map), Toast.LENGTH_SHORT).show();
					}

					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	float downX, upX;
	private boolean swiped;

	/**
	 * On the address text, a drag tells a swipe, which changes tab, apart from a tap, which opens
	 * the map for the destination.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setmInfo();

		try {
			final int pos = (Integer)v.getTag();
			final Tab03ListModel listModel = tab03ListModels.get(pos);
			Intent intent;

			switch(v.getId()){
				case R.id.txt_address:{
					switch(event.getAction()){
						// Returning true on ACTION_DOWN is what lets this view receive the MOVE
						// and UP events that follow.
						case MotionEvent.ACTION_DOWN:
							downX = event.getX();
							event.getY();
							swiped = false;
							return true;
						case MotionEvent.ACTION_MOVE:
							upX = event.getX();
							event.getY();

							float gapx = downX  - upX;

							// A horizontal move of more than 40 px counts as a swipe, once per
							// gesture. A negative gap means the finger moved right and opens tab 1.
							// A positive gap opens tab 3.
							if (!swiped && Math.abs(gapx) > 40) {
								swiped = true;

								if (gapx<0) {
									TabMainActivity.mTabHost.setCurrentTab(1);
									return true;
								} else if (gapx>0) {
									TabMainActivity.mTabHost.setCurrentTab(3);
									return false;
								}
							}
							return true;
						case MotionEvent.ACTION_UP:
							// A touch that moved 40 px or less opens the map when the finger is
							// lifted; a swipe does not.
							if (swiped)
								return true;
							if(listModel.getLat().length() > 0){
								String map = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefDefaultMapType());
								if(map.equals("K"))
									intent = new Intent(this, DaumMapView.class);
								else
									intent = new Intent(this, Tab03NaverMap.class);
								intent.putExtra("storeName", listModel.getStoreName());
								// Unlike the click path, this sends the row's new and old
								// addresses, map type "B" and zoom target "destination".
								intent.putExtra("newAddr", listModel.getNewAddr());
								intent.putExtra("oldAddr", listModel.getAddr());
								intent.putExtra("endLat", listModel.getLat());
								intent.putExtra("endLng", listModel.getLng());
								intent.putExtra("storeLat", listModel.getLat2());
								intent.putExtra("storeLng", listModel.getLng2());
								intent.putExtra("mapType", "B");
								intent.putExtra("wherezoom", "destination");
								startActivity(intent);
							}else{
								Toast.makeText(this, getResources().getString(R.string.err_map), Toast.LENGTH_SHORT).show();
							}

							return true;
					}

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Other views and other actions fall through here and leave the event unconsumed.
		return false;
	}



	private View.OnClickListener gpsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.custom_btn3:{
					// Opens the system location settings and then finishes this activity, so the
					// user returns to a fresh screen after enabling GPS.
					startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
					try{gpsDialog.dismiss();}catch(Exception e){}
					finish();
					break;
				}
			}
		}
	};

	@Override
	public synchronized void getCallMessage(String CallMessage) {
		if(CallMessage != null){
			mInfo.showMyLog("Tab03 ==> getCallMessage : " + CallMessage, 0, showLogFlag);

			if(CallMessage.equalsIgnoreCase("R") || CallMessage.equalsIgnoreCase("B")){
				mInfo.setTab01Count(this, 2);
				mInfo.setTab02Count(this, 1);
				// The dialog appears only while this tab is on its first resume; otherwise it
				// waits for the next resume's check.
				if(Tab03Count == 1)
					checkRefreshR();
			}else if(CallMessage.equalsIgnoreCase("C")){
				mInfo.setTab01Count(this, 1);
				mInfo.setTab02Count(this, 2);
				// Reselecting button 0 reloads the list; reselecting button 1 only restyles.
				setBtnBackgrounds(resultTypeState, false);
			}else if(CallMessage.equalsIgnoreCase("O") || CallMessage.equals("V")){
				mInfo.setTab01Count(this, 1);
			}else if(CallMessage.equalsIgnoreCase("H")){
				mInfo.setTab02Count(this, 2);
			}else if(CallMessage.equalsIgnoreCase("Refresh")){
				mInfo.setTab01Count(this, 2);
				mInfo.refreshList.clear();
			}else if(CallMessage.equalsIgnoreCase("G")){
				mInfo.setTab02Count(this, 1);
				if(Tab03Count == 1)
					checkRefreshR();
			}else if(CallMessage.equalsIgnoreCase("M")){
				// Marks tab index 3 with the alternate background.
				TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
			}else if(CallMessage.equalsIgnoreCase("P")){
				TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
				if(Tab03Count == 1){
					checkBranchMessage();
				}
			}
		}//end of if
	}






	/**
	 * A false refresh preference (the default is true) signals a pending assignment. mRandBFlag
	 * ensures that at most one dialog is open until its button clears the flag.
	 */
	private void checkRefreshR(){
		setmInfo();
		if(!mInfo.getSharePreferenceBooleanValue(Tab03.this, mInfo.getPrefRefreshR(), true)){
			if(Tab03Count == 1 && !mRandBFlag){
				mRandBFlag = true;
				mDialog = mInfo.getCustomDialog(this, 1, "배차", "지정배차 되었습니다.", "확인", "", mInfo.getCustomBtn1Flag(), false, dialogListener);
				mDialog.show();
				mInfo.showMyLog("Tab03 / 지정배차 되었습니다.", 5, showLogFlag);
			}
		}
	}

	private void checkBranchMessage(){
		setmInfo();
		String msg = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBranchMessage());
		boolean messageFlag = mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefBranchMessageFlag(), false);

		// Needs the message flag set, the first resume and a stored message; the flag defaults to
		// false.
		if((messageFlag && Tab03Count == 1) && msg != null){
			messageDialog = mInfo.getCustomDialog(this, 1, "지점알림", msg, "답장", "확인", mInfo.getCustomBtn2Flag(), false, branchMessageDialogListener);
			messageDialog.show();
		}
	}

	private View.OnClickListener dialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.custom_btn3:{
					setmInfo();
					// Any failure of the request is ignored; the preference is still set to true,
					// so the dialog does not reappear.
					try{mInfo.designationRequest(Tab03.this);}catch(Exception e){}
					mInfo.setSharePreferenceBooleanValue(Tab03.this, mInfo.getPrefRefreshR(), true);
					mRandBFlag = false;
					mDialog.dismiss();
					break;
				}
			}
		}
	};

	private View.OnClickListener branchMessageDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				// Reply: clears the message, marks that a reply is wanted and switches to tab 3.
				case R.id.custom_btn1:{
					mInfo.setSharePreferenceBooleanValue(Tab03.this, mInfo.getPrefBranchMessageFlag(), false);
					mInfo.setSharePreferenceStringValue(Tab03.this, mInfo.getPrefBranchMessage(), "");
					mInfo.setSharePreferenceStringValue(Tab03.this, mInfo.getPrefBranchMessageReply(), "Y");

					messageDialog.dismiss();
					TabMainActivity.mTabHost.setCurrentTab(3);
					break;
				}
				// Confirm: clears the flag and the stored message without a reply.
				case R.id.custom_btn2:{
					mInfo.setSharePreferenceBooleanValue(Tab03.this, mInfo.getPrefBranchMessageFlag(), false);
					mInfo.setSharePreferenceStringValue(Tab03.this, mInfo.getPrefBranchMessage(), "");

					messageDialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Case 0 always requests the list, and restyles the buttons only when switching from button 1.
	 * Case 1 restyles only, without a request.
	 */
	private void setBtnBackgrounds(int mCnt, boolean refresh){
		switch(mCnt){
			case 0:{ //배달
				resultTypeState = 0;
				if(tabTypeFlag){
					tabTypeFlag = false;
					mBtnDelivery.setBackgroundColor(getResources().getColor(R.color.tab01btn_on));
					mBtnDelivery.setTextColor(getResources().getColor(R.color.Black));
					mBtnErrand.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));
					mBtnErrand.setTextColor(getResources().getColor(R.color.White));
					requestListItem(this);
				}else{
					requestListItem(this);
				}
				break;
			}
			case 1:{ //심부름
				resultTypeState = 1;
				if(!tabTypeFlag){
					tabTypeFlag = true;
					mBtnDelivery.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));
					mBtnDelivery.setTextColor(getResources().getColor(R.color.White));
					mBtnErrand.setBackgroundColor(getResources().getColor(R.color.tab01btn_on));
					mBtnErrand.setTextColor(getResources().getColor(R.color.Black));
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation and consumes the key; if the dialog cannot be built, a
		// toast is shown and the activity finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			try {
				setmInfo();
				mDialog = mInfo.getCustomDialog(this, 1, "알림", "종료하시겠습니까?", "종료",
						"취소",mInfo.getCustomBtn2Flag(), true, appExit);
				mDialog.show();

				return true;
			} catch (Exception e) {
				Toast.makeText(this, getResources().getString(R.string.exit_ok), Toast.LENGTH_SHORT).show();
				finish();
				return false;
			}
		}
		return false;
	}

	private View.OnClickListener appExit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// clickFlag blocks a second tap while the first is handled and is cleared afterwards.
			if(!clickFlag){
				clickFlag = true;

				switch (v.getId()) {
					case R.id.custom_btn1: { // 확인
						{
							// Zeroes every tab counter so the next launch treats each tab as
							// freshly entered.
							Tab01.Tab01Count = 0;
							Tab02.Tab02Count = 0;
							Tab03.Tab03Count = 0;
							Tab04.Tab04Count = 0;
							Tab05.Tab05Count = 0;

							setmInfo();
							mInfo.setExitCheck(true);
							mDialog.dismiss();

							//종료 시 로그아웃 여부
							boolean logoutFlag = mInfo.getSharePreferenceBooleanValue(Tab03.this, mInfo.getPrefCloseLogoutNew(), true);
							if(logoutFlag){ // 로그아웃
								mInfo.GlobalLogOut(Tab03.this, false);
							}else{
								mInfo.setBackgroundServiceOff(Tab03.this);
								finish();
							}
						}
						break;
					}
					case R.id.custom_btn2: { // 취소
						mDialog.dismiss();
						break;
					}
				}

				clickFlag = false;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also clears the static tab host shared with the other tabs; onPause treats a null host
		// as this tab.
		try{
			recyclerView = null;
			recyclerAdapter = null;
			mInfo = null;
			TabMainActivity.mTabHost = null;
		}catch(Exception e){}
	}

	private void setmInfo(){
		// Only the first call after creation or onDestroy fetches the singleton.
		if(mInfo == null) mInfo = NewMoacallmanInfo.getInstance();
	}

	private void setIDs(){
		setmInfo();

		mBtnDelivery = (Button) findViewById(R.id.tab03BtnDelivery);
		mBtnDelivery.setTextColor(getResources().getColor(R.color.Black));
		mBtnErrand = (Button) findViewById(R.id.tab03BtnErrand);
		mBtnErrand.setTextColor(getResources().getColor(R.color.White));

		// Both lists are created once and afterwards only cleared and refilled in place, never
		// reassigned; the adapter is built with tab03ListModels.
		if(tab03ListModels == null) tab03ListModels = new ArrayList<Tab03ListModel>();
		if(backupArr == null) backupArr = new ArrayList<Tab03ListModel>();

		//리스트뷰
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(recyclerAdapter = new Tab03ListRecyclerAdapter(this, tab03ListModels, this));

		// Tab swiping on the list needs both the swipe preference (default on) and the slide-type
		// preference (default off).
		if(mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), true)){
			if(mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefViewSlideType(), false)){
				recyclerView.setOnTouchListener(new OnSwipeTouchListener(this) {
					@Override
					public void onSwipeRight() {
						TabMainActivity.mTabHost.setCurrentTab(1);
					}
					@Override
					public void onSwipeLeft() {
						TabMainActivity.mTabHost.setCurrentTab(3);
					}
				});
			}else{
				recyclerView.setOnTouchListener(null);
			}
		}else{
			recyclerView.setOnTouchListener(null);
		}

		//오늘 항목 보여주기/숨기기
		CheckBox checkBox = (CheckBox) findViewById(R.id.tab03Chk_day);
		// Every change saves the today preference and reloads the list.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mInfo.setSharePreferenceBooleanValue(Tab03.this, "PREF_TAB03_TODAY", true);
				}else{
					mInfo.setSharePreferenceBooleanValue(Tab03.this, "PREF_TAB03_TODAY", false);
				}

				requestListItem(Tab03.this);
			}
		});

		// The listener is attached before this call, so restoring a checked state fires it and
		// sends a list request during onCreate; an unchecked state changes nothing and sends
		// nothing.
		boolean todayFlag = mInfo.getSharePreferenceBooleanValue(Tab03.this, "PREF_TAB03_TODAY", false);
		if(todayFlag){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}

		edit_search = (EditText)findViewById(R.id.edit_search);

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the visible rows from backupArr, keeping those whose store name the
				// matcher accepts for the typed text.
				tab03ListModels.clear();
				for(int i=0; i<backupArr.size(); i++){
					KoreanTextMatcher matcher = new KoreanTextMatcher(s.toString());
					boolean result = matcher.match(backupArr.get(i).getStoreName()).success();

					if(result){
						tab03ListModels.add(backupArr.get(i));
					}
				}
				recyclerAdapter.notifyDataSetChanged();
			}
		});

		Button btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the field fires the search watcher, which rebuilds the rows.
				edit_search.setText("");
			}
		});
	}

	@Override
	public void onItemClick(View v, int pos) {
		try{
			// clickFlag is set and cleared within this one call, around building the intent and
			// starting the detail screen.
			if(!clickFlag){
				clickFlag = true;

				final Tab03ListModel listModel = tab03ListModels.get(pos);
				Intent intent = new Intent(this, Tab03Delivery.class);
				intent.putExtra("Company_seq", listModel.getCompanySeq());
				intent.putExtra("Request_seq", listModel.getRequestSeq());
				// The driver sequence comes from shared settings; every other extra comes from the
				// tapped row.
				intent.putExtra("gisa_seq", mInfo.getGisaSeq(this));
				intent.putExtra("State", listModel.getState());
				intent.putExtra("Pay", listModel.getPay());
				intent.putExtra("Money", listModel.getMoney());
				intent.putExtra("Addr", listModel.getAddr());
				intent.putExtra("PaymentType", listModel.getPaymentType());
				intent.putExtra("memo", listModel.getMemo());
				intent.putExtra("GisaCash", listModel.getChargeMoney());
				startActivity(intent);

				clickFlag = false;
			}
		}catch(Exception e){}
	}

	public void getAsyncTaskMessage3(ArrayList<HashMap<String, String>> map){
		if(map != null && map.size() > 0){
			int bedalComplete;
			int errandComplete;
			// Entries are stored in order, so the last parsable entry's counts win; an entry whose
			// values fail to parse is skipped.
			for(int i=0; i<map.size(); i++){
				try{
					bedalComplete = Integer.parseInt(map.get(i).get("bedal_complete_cnt"));
					errandComplete = Integer.parseInt(map.get(i).get("errand_complete_cnt"));
					mInfo.setSharePreferenceIntegerValue(this,mInfo.getPrefDeliveryCompleteCount(), bedalComplete);
					mInfo.setSharePreferenceIntegerValue(this, mInfo.getPrefErrandCompleteCount(), errandComplete);
					mInfo.setSharePreferenceIntegerValue(this, mInfo.getPrefTotalCompleteCount(), bedalComplete+errandComplete);
					mInfo.setTab03Count(this, 0);
				}catch(Exception e){}
			}
		}
	}
}
