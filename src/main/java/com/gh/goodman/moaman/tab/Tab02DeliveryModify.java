/*
 * Screen for changing the delivery address of a pending request, shown as address fields and a
 * draggable-free map pin. onCreate reads the store, request, original address, coordinates,
 * distance and fee from the intent extras and draws them. Typing in the address fields or tapping
 * the map clears FLAG_ADDR_FIXED or FLAG_MAP_FIXED. btn_check posts a "fee" request through
 * setModifyInfo, and a "Y" reply stores the recomputed result fields and sets all three flags.
 * btn_ok then posts a "modify" request through setModifyDone, which sends those stored results
 * back and closes with RESULT_OK. Both requests wait for their reply on the thread that handled
 * the click.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskTab02Modify;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.util.ArrayList;
import java.util.HashMap;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

import org.apache.http.message.BasicNameValuePair;

// 배달 정보 변경 - 신청 중 주소 수정

public class Tab02DeliveryModify extends Activity implements TextWatcher, OnClickListener,
		net.daum.mf.map.api.MapView.MapViewEventListener, OnTouchListener {

	private NewMoacallmanInfo mInfo;

	private EditText edit_addr1, edit_addr2;
	private TextView txt_title_addr, txt_name, txt_distance, txt_fee;
	private MapView mapView;
	private ScrollView scrollView;

	/**
	 * tmpLat and tmpLng hold the pin's current coordinate as text. They start equal to the
	 * original lat and lng, and only a map tap or btn_refresh changes them.
	 */
	private String storeName, companySeq, requestSeq, foodPrice, addr1, addr2,
			lat, lng, tmpLat, tmpLng, distance, fee;

	/**
	 * Filled only by a successful fee check in setModifyInfo and read by setModifyDone. They stay
	 * null until the first "Y" reply and keep their last successful values after a later failed
	 * check.
	 */
	private String resultAddr, resultLat, resultLng, resultDistance, resultFee,
			resultState, resultMessage;

	// 주소/지도 변경 여부 및 재산출 결과 플래그
	private boolean FLAG_ADDR_FIXED = true, FLAG_MAP_FIXED = true,
			FLAG_FEE_RESULT = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_tab02_delivery_modify);

		// Every extra is read as a String, so lat and lng must be decimal text that
		// Double.parseDouble accepts.
		if (getIntent().getExtras() != null) {
			storeName = getIntent().getExtras().getString("name");
			companySeq = getIntent().getExtras().getString("companySeq");
			requestSeq = getIntent().getExtras().getString("requestSeq");
			foodPrice = getIntent().getExtras().getString("foodPrice");
			addr1 = getIntent().getExtras().getString("addr1");
			addr2 = getIntent().getExtras().getString("addr2");
			lat = getIntent().getExtras().getString("lat");
			lng = getIntent().getExtras().getString("lng");
			// The pin starts on the original point, so an untouched screen compares equal and
			// btn_refresh has a point to return to.
			tmpLat = lat;
			tmpLng = lng;
			distance = getIntent().getExtras().getString("distance");
			fee = getIntent().getExtras().getString("fee");
		}

		initLayout();
	}

	private void initLayout() {
		mInfo = NewMoacallmanInfo.getInstance();

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_refresh).setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		edit_addr1 = (EditText) findViewById(R.id.edit_addr1);
		edit_addr2 = (EditText) findViewById(R.id.edit_addr2);
		txt_title_addr = (TextView) findViewById(R.id.txt_title_addr);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_distance = (TextView) findViewById(R.id.txt_distance);
		txt_fee = (TextView) findViewById(R.id.txt_fee);

		// Both labels take one shared font size from the info singleton.
		txt_title_addr.setTextSize(mInfo.getAllFontSize(Tab02DeliveryModify.this));
		txt_name.setTextSize(mInfo.getAllFontSize(Tab02DeliveryModify.this));

		txt_name.setText(storeName);
		// The initial distance and fee are shown as received, while a recomputed fee goes through
		// getMoney first.
		txt_distance.setText(distance + "KM");
		txt_fee.setText(fee + "원");

		edit_addr1.setText(addr1);
		edit_addr2.setText(addr2);

		// 주소 입력 변경 감지
		edit_addr1.addTextChangedListener(this);
		// Both watchers are added only after the fields are filled, so the initial setText calls
		// cannot clear FLAG_ADDR_FIXED.
		edit_addr2.addTextChangedListener(this);

		setMapView();
	}

	private void setMapView() {
		// This is a static setting on MapView and is made before the instance is created.
		MapView.setMapTilePersistentCacheEnabled(true);

		mapView = new MapView(this);
		mapView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mapView.setDrawingCacheEnabled(true);
		mapView.buildDrawingCache(true);
		mapView.setMapViewEventListener(this);
		// The touch listener only stops the enclosing ScrollView from taking map gestures; map
		// events arrive through the event listener.
		mapView.setOnTouchListener(this);

		ViewGroup mapViewContainer = (ViewGroup) findViewById(R.id.layout_map);
		mapViewContainer.addView(mapView);

		// 마커 추가
		setMapMarker(Double.parseDouble(lat), Double.parseDouble(lng));
	}

	private void setMapMarker(double lat_, double lng_) {
		MapPOIItem marker = new MapPOIItem();
		marker.setItemName("배달지");
		marker.setTag(0);
		marker.setMapPoint(MapPoint.mapPointWithGeoCoord(lat_, lng_));
		marker.setMarkerType(MapPOIItem.MarkerType.RedPin);
		// All existing POI items are removed before the new one is added, so the map never shows
		// more than one pin.
		mapView.removeAllPOIItems();
		mapView.addPOIItem(marker);
		mapView.setMapCenterPointAndZoomLevel(
				MapPoint.mapPointWithGeoCoord(lat_, lng_), -1, true);
	}

	// 배달 주소 수정 이전 - 새로 설정된 주소 API 이용하여 거리 및 금액 재산출
	private void setModifyInfo() {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("proc_method", "fee"));
		nameValuePairs.add(new BasicNameValuePair("company_seq", companySeq));
		nameValuePairs.add(new BasicNameValuePair("request_seq", requestSeq));
		nameValuePairs.add(new BasicNameValuePair("order_addr1", edit_addr1
				.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("order_addr2", edit_addr2
				.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("food_price", foodPrice));

		// Coordinates are sent only when the pin moved and the text did not. Example: tap the map
		// without typing, and tmpLat and tmpLng are sent. Type in either field, and "0" is sent
		// for both, whether or not the pin also moved.
		if (!FLAG_MAP_FIXED && FLAG_ADDR_FIXED) {
			// 마커를 지도상에서 이동시킨 경우
			nameValuePairs.add(new BasicNameValuePair("modify_lat", tmpLat));
			nameValuePairs.add(new BasicNameValuePair("modify_lng", tmpLng));
		} else {
			// 그 외 (주소 입력창을 변경한 경우 등)
			nameValuePairs.add(new BasicNameValuePair("modify_lat", "0"));
			nameValuePairs.add(new BasicNameValuePair("modify_lng", "0"));
		}

		// The POST pairs are stored on the shared info instance before the task starts. The task
		// itself gets only the URL and a "false" string.
		mInfo.setPostParam(nameValuePairs);

		AsyncTask<String, Void, ArrayList<HashMap<String, String>>> mAsyncTask = new MyAsyncTaskTab02Modify(
				this, true, "check");

		try {
			String[] params = { mInfo.getDomain()
					+ mInfo.getTab02modifyAddress(), "false" };

			// get() blocks here until the request completes. Interruption or an execution error is
			// thrown and lands in the catch below.
			ArrayList<HashMap<String, String>> aList = mAsyncTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params)
					.get();

			// A null list ends the method with no message. An empty list makes get(0) throw, which
			// shows the generic toast.
			if (aList != null) {
				// state
				resultState = aList.get(0).get("result_state");
				// message
				resultMessage = aList.get(0).get("result_msg");

				// A missing result_state makes equals throw a NullPointerException, so the catch
				// toast is shown instead.
				if (resultState.equals("Y")) {
					// flag 변경
					Toast.makeText(Tab02DeliveryModify.this,
							getResources().getString(R.string.modify_addr_save),
							Toast.LENGTH_SHORT).show();
					// Setting all three flags is what lets btn_ok pass its check and call
					// setModifyDone.
					FLAG_ADDR_FIXED = true;
					FLAG_MAP_FIXED = true;
					FLAG_FEE_RESULT = true;

					// address
					resultAddr = aList.get(0).get("trans_addr");
					// lat
					resultLat = aList.get(0).get("order_lat");
					// lng
					resultLng = aList.get(0).get("order_lng");
					// distance
					resultDistance = aList.get(0).get("delivery_distance");
					// fee
					resultFee = aList.get(0).get("delivery_fee");

					// text
					txt_distance.setText(resultDistance + "KM");
					// The result coordinates must be parseable numbers. If parsing throws, the
					// catch shows the generic toast after the labels have already changed.
					txt_fee.setText(mInfo.getMoney(resultFee) + "원");

					// map
					setMapMarker(Double.parseDouble(resultLat), Double.parseDouble(resultLng));
				} else {
					// The flags are left as they were, so an edited address that failed its check
					// still blocks btn_ok.
					txt_distance.setText("-");
					txt_fee.setText("-");

					Toast.makeText(Tab02DeliveryModify.this, resultMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// One generic message covers every failure in the request and the reply handling.
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.init), Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 배달 주소 수정 이후 - 변경 정보 저장 요청
	private void setModifyDone() {
		// The address fields are sent as they are now. If they changed after the last successful
		// check, btn_ok would have refused, since FLAG_ADDR_FIXED would be false.
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("proc_method", "modify"));
		nameValuePairs.add(new BasicNameValuePair("company_seq", companySeq));
		nameValuePairs.add(new BasicNameValuePair("request_seq", requestSeq));
		nameValuePairs.add(new BasicNameValuePair("order_addr1", edit_addr1
				.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("order_addr2", edit_addr2
				.getText().toString()));

		// 재산출 결과
		nameValuePairs.add(new BasicNameValuePair("trans_addr", resultAddr));
		// Unlike the fee request, this one sends no food_price.
		nameValuePairs.add(new BasicNameValuePair("order_lat", resultLat));
		nameValuePairs.add(new BasicNameValuePair("order_lng", resultLng));
		nameValuePairs.add(new BasicNameValuePair("delivery_distance",
				resultDistance));
		nameValuePairs.add(new BasicNameValuePair("delivery_fee", resultFee));

		mInfo.setPostParam(nameValuePairs);

		AsyncTask<String, Void, ArrayList<HashMap<String, String>>> mAsyncTask = new MyAsyncTaskTab02Modify(
				this, true, "check");

		try {
			String[] params = { mInfo.getDomain()
					+ mInfo.getTab02modifyAddress(), "false" };

			ArrayList<HashMap<String, String>> aList = mAsyncTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params)
					.get();

			if (aList != null) {
				// state
				resultState = aList.get(0).get("result_state");
				// message
				resultMessage = aList.get(0).get("result_msg");

				if (resultState.equals("Y")) {
					Toast.makeText(Tab02DeliveryModify.this,
							getResources().getString(R.string.modify_ok),
							Toast.LENGTH_SHORT).show();
					// The result is set before finish so the calling activity receives RESULT_OK.
					// Leaving by btn_back or an unchanged btn_ok gives the default result.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(Tab02DeliveryModify.this, resultMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.init), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_check:
			setModifyInfo();
			break;
		case R.id.btn_ok:
			// Three outcomes are possible. No edits at all closes the screen. An edit made without
			// a successful check shows the modify_addr_cal message. A successful check followed by
			// no further edits sends the modification.
			if (FLAG_ADDR_FIXED && FLAG_MAP_FIXED) {
				if (FLAG_FEE_RESULT) {
					// 먼저 주소 입력하여 처리결과가 나온 경우
					setModifyDone(); // 배달정보 수정 결과처리
				} else {
					// 아무런 수정 없이 바로 완료 버튼 클릭한 경우
					finish();
				}
			} else {
				Toast.makeText(Tab02DeliveryModify.this,
						getResources().getString(R.string.modify_addr_cal),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_refresh:
			// This moves the marker back and resets tmpLat, tmpLng and FLAG_MAP_FIXED, so an
			// earlier tap no longer counts as a change.
			setMapMarker(Double.parseDouble(lat), Double.parseDouble(lng));
			tmpLat = lat;
			tmpLng = lng;
			FLAG_MAP_FIXED = true;
			break;
		}
	}

	@Override
	public void onMapViewInitialized(MapView mapView) {

	}

	@Override
	public void onMapViewCenterPointMoved(MapView mapView,
			MapPoint mapCenterPoint) {

	}

	@Override
	public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel) {

	}

	@Override
	public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {
		// A local lat and lng shadow the fields here, which is why the comparison below names the
		// fields through Tab02DeliveryModify.this.
		Double lat = mapPoint.getMapPointGeoCoord().latitude;
		Double lng = mapPoint.getMapPointGeoCoord().longitude;

		setMapMarker(lat, lng);
		tmpLat = String.valueOf(lat);
		tmpLng = String.valueOf(lng);

		// The comparison is done on text. A Double that prints exactly as the original extra
		// counts as unmoved. A tap back onto the original point never sets the flag to true again;
		// only btn_refresh or a successful check does.
		if (!Tab02DeliveryModify.this.lat.equals(tmpLat) || !Tab02DeliveryModify.this.lng.equals(tmpLng)) {
			FLAG_MAP_FIXED = false;
		}
	}

	@Override
	public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are compared with the originals after every edit. Restoring the original
		// text leaves the flag false, and only a successful fee check sets it to true again.
		if (!addr1.equals(edit_addr1.getText().toString()) || !addr2.equals(edit_addr2.getText().toString())) {
			FLAG_ADDR_FIXED = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This stops the parent ScrollView from stealing vertical drags meant for the map.
		// Returning false leaves the event for the MapView to handle.
		scrollView.requestDisallowInterceptTouchEvent(true);
		return false;
	}
	
}
