/*
 * Lets the user correct a delivery order's address, either by editing the two address fields or by
 * tapping a new point on the Naver map, then asks the server to recompute distance and fee before
 * saving. The intent supplies the original address, coordinates, distance and fee, and onMapReady
 * places the marker there. The text watcher and the map click listener clear the two "fixed" flags
 * when the user departs from those originals. The check button sends a fee request whose answer
 * moves the marker, refreshes distance and fee, and sets the flags back. The confirm button
 * refuses while either flag is clear, saves through a modify request when a fee result exists, and
 * otherwise just closes.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskTab02Modify;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.NaverMapOptions;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.message.BasicNameValuePair;

public class Tab02DeliveryNaverModify extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, OnMapReadyCallback {

    private NewMoacallmanInfo mInfo;

    private NaverMap map;
    private Marker marker;

    private ScrollView scrollView;

    private String storeName, companySeq, requestSeq, addr1, addr2, lat, lng;
    private String foodPrice, distance, fee;

    private TextView txt_title_addr;
    private TextView txt_name;
    private TextView txt_distance;
    private TextView txt_fee;
    private EditText edit_addr1;
    private EditText edit_addr2;

    /**
     * True while the address fields still match the intent values, or since the last successful
     * fee check; afterTextChanged clears it.
     */
    private boolean FLAG_ADDR_FIXED = true;
    /**
     * True until a map tap lands on a point whose text differs from the intent coordinates; a
     * successful fee check sets it back.
     */
    private boolean FLAG_MAP_FIXED = true;
    /**
     * Set only by a successful fee check; from then on the confirm button saves through
     * setModifyDone instead of just closing.
     */
    private boolean FLAG_FEE_RESULT = false;

    /**
     * Coordinates of the last map tap, starting as the intent's lat and lng; sent as modify_lat
     * and modify_lng only when the map was moved but the address text was not.
     */
    private String tmpLat, tmpLng;

    /**
     * Values from the last successful fee check; setModifyDone sends them back unchanged, so the
     * saved distance and fee are the ones the user was shown.
     */
    private String resultState, resultMessage, resultAddr, resultLat;
    private String resultLng, resultDistance, resultFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_tab02_delivery_modify);

        if (getIntent().getExtras() != null) {
            storeName = getIntent().getExtras().getString("name");
            companySeq = getIntent().getExtras().getString("companySeq");
            requestSeq = getIntent().getExtras().getString("requestSeq");
            foodPrice = getIntent().getExtras().getString("foodPrice");
            addr1 = getIntent().getExtras().getString("addr1");
            addr2 = getIntent().getExtras().getString("addr2");
            lat = getIntent().getExtras().getString("lat");
            lng = getIntent().getExtras().getString("lng");

            // Seeds the tapped coordinates so they hold the original point until the map is
            // tapped.
            tmpLat = lat;
            tmpLng = lng;

            distance = getIntent().getExtras().getString("distance");
            fee = getIntent().getExtras().getString("fee");
        }

        FragmentManager fm = getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.layout_map);
        // A fragment already restored by the fragment manager is reused; only otherwise is a new
        // one added, with tilt gestures off, zoom buttons hidden and zoom kept at level 4 or
        // above.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(new NaverMapOptions().tiltGesturesEnabled(false).zoomControlEnabled(false).minZoom(4));

            fm.beginTransaction().add(R.id.layout_map, mapFragment).commit();
        }
        // The map arrives later in onMapReady; until then map and marker stay null, which
        // setModifyInfo checks before moving them.
        mapFragment.getMapAsync(this);

        initLayout();
    }

    private void initLayout() {
        mInfo = NewMoacallmanInfo.getInstance();

        findViewById(R.id.btn_back).setOnClickListener(Tab02DeliveryNaverModify.this);
        findViewById(R.id.btn_check).setOnClickListener(Tab02DeliveryNaverModify.this);
        findViewById(R.id.btn_ok).setOnClickListener(Tab02DeliveryNaverModify.this);
        findViewById(R.id.btn_refresh).setOnClickListener(Tab02DeliveryNaverModify.this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        edit_addr1 = (EditText) findViewById(R.id.edit_addr1);
        edit_addr2 = (EditText) findViewById(R.id.edit_addr2);

        txt_title_addr = (TextView) findViewById(R.id.txt_title_addr);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_distance = (TextView) findViewById(R.id.txt_distance);
        txt_fee = (TextView) findViewById(R.id.txt_fee);

        // Only the title and the store name follow the user's font size from the shared info
        // object.
        txt_title_addr.setTextSize(mInfo.getAllFontSize(this));
        txt_name.setTextSize(mInfo.getAllFontSize(this));

        txt_name.setText(storeName);
        // The intent's distance and fee are shown as given; only values from the server later pass
        // through getMoney.
        txt_distance.setText(distance + "KM");
        txt_fee.setText(fee + "원");

        edit_addr1.setText(addr1);
        edit_addr2.setText(addr2);

        // Both fields share one watcher, so a change to either one can clear FLAG_ADDR_FIXED.
        edit_addr1.addTextChangedListener(this);
        edit_addr2.addTextChangedListener(this);
    }

    /**
     * Sends a fee request with the current address text and, depending on the flags, the tapped
     * coordinates, then waits for the answer.
     */
    private void setModifyInfo() {
        ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();

        postParams.add(new BasicNameValuePair("proc_method", "fee"));
        postParams.add(new BasicNameValuePair("company_seq", companySeq));
        postParams.add(new BasicNameValuePair("request_seq", requestSeq));
        postParams.add(new BasicNameValuePair("order_addr1", edit_addr1.getText().toString()));
        postParams.add(new BasicNameValuePair("order_addr2", edit_addr2.getText().toString()));
        postParams.add(new BasicNameValuePair("food_price", foodPrice));
        // Coordinates go along only when the map was moved and the address text was not; an edited
        // address wins over a tap. Tap only gives MAP false and ADDR true, so tmpLat and tmpLng
        // are sent; a tap plus an edit, or neither, sends "0" for both.
        if (FLAG_MAP_FIXED || !FLAG_ADDR_FIXED) {
            postParams.add(new BasicNameValuePair("modify_lat", "0"));
            postParams.add(new BasicNameValuePair("modify_lng", "0"));
        } else {
            postParams.add(new BasicNameValuePair("modify_lat", tmpLat));
            postParams.add(new BasicNameValuePair("modify_lng", tmpLng));
        }

        mInfo.setPostParam(postParams);
        MyAsyncTaskTab02Modify mAsyncTask = new MyAsyncTaskTab02Modify(this, true, "check");
        try {
            String[] getAddressURL = {mInfo.getDomain() + mInfo.getTab02modifyAddress(), "false"};
            // get() blocks the calling UI thread until the task ends; interruption, a failed task
            // or a parse error below all land in the catch and show the init message.
            ArrayList<HashMap<String, String>> h = mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAddressURL).get();

            if (h != null) {
                resultState = h.get(0).get("result_state");
                resultMessage = h.get(0).get("result_msg");

                // Marker and camera follow the server's order_lat and order_lng before
                // result_state is looked at, so they move even when the check fails; a missing
                // coordinate throws through requireNonNull into the catch.
                if (map != null && marker != null) {
                CameraUpdate scrollTo = CameraUpdate.scrollTo(new LatLng(Double.parseDouble(Objects.requireNonNull(Objects.requireNonNull(h.get(0).get("order_lat"))))
                        , Double.parseDouble(Objects.requireNonNull(h.get(0).get("order_lng")))))
                        .animate(CameraAnimation.Easing);
                map.moveCamera(scrollTo);
                marker.setPosition(new LatLng(Double.parseDouble(Objects.requireNonNull(h.get(0).get("order_lat"))), Double.parseDouble(Objects.requireNonNull(h.get(0).get("order_lng")))));
                marker.setMap(map);
                }

                if (resultState.equals("Y")) {
                    Toast.makeText(Tab02DeliveryNaverModify.this, getResources().getString(R.string.modify_addr_save), Toast.LENGTH_SHORT).show();

                    // All three flags are set together, so the confirm button now saves until the
                    // next edit or tap that differs from the intent values clears a flag again.
                    FLAG_ADDR_FIXED = true;
                    FLAG_MAP_FIXED = true;
                    FLAG_FEE_RESULT = true;

                    resultAddr = h.get(0).get("trans_addr");
                    resultLat = h.get(0).get("order_lat");
                    resultLng = h.get(0).get("order_lng");
                    resultDistance = h.get(0).get("delivery_distance");
                    resultFee = h.get(0).get("delivery_fee");

                    txt_distance.setText(resultDistance + "KM");
                    txt_fee.setText(mInfo.getMoney(resultFee) + "원");

                    // Reached only when the map was not ready yet, since onMapReady is what
                    // creates the marker.
                    if (marker == null) {
                        marker = new Marker();
                        marker.setPosition(new LatLng(Double.parseDouble(resultLat), Double.parseDouble(resultLng)));
                        marker.setMap(map);
                    }
                } else {
                    // A failed check blanks the distance and fee, while FLAG_FEE_RESULT keeps
                    // whatever value it had.
                    txt_distance.setText("-");
                    txt_fee.setText("-");

                    Toast.makeText(Tab02DeliveryNaverModify.this, resultMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the address with the values kept from the last successful check; onClick calls this
     * only when FLAG_FEE_RESULT is set, so those fields have been filled.
     */
    private void setModifyDone() {
        ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();

        postParams.add(new BasicNameValuePair("proc_method", "modify"));
        postParams.add(new BasicNameValuePair("company_seq", companySeq));
        postParams.add(new BasicNameValuePair("request_seq", requestSeq));
        postParams.add(new BasicNameValuePair("order_addr1", edit_addr1.getText().toString()));
        postParams.add(new BasicNameValuePair("order_addr2", edit_addr2.getText().toString()));
        postParams.add(new BasicNameValuePair("trans_addr", resultAddr));
        postParams.add(new BasicNameValuePair("order_lat", resultLat));
        postParams.add(new BasicNameValuePair("order_lng", resultLng));
        postParams.add(new BasicNameValuePair("delivery_distance", resultDistance));
        postParams.add(new BasicNameValuePair("delivery_fee", resultFee));

        mInfo.setPostParam(postParams);
        MyAsyncTaskTab02Modify mAsyncTask = new MyAsyncTaskTab02Modify(this, true, "check");
        try {
            String[] getAddressURL = {mInfo.getDomain() + mInfo.getTab02modifyAddress(), "false"};
            // Blocks the UI thread in the same way as the fee check.
            ArrayList<HashMap<String, String>> h = mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAddressURL).get();

            if (h != null) {
                resultState = h.get(0).get("result_state");
                resultMessage = h.get(0).get("result_msg");

                if (resultState.equals("Y")) {
                    Toast.makeText(Tab02DeliveryNaverModify.this, getResources().getString(R.string.modify_ok), Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller the order changed; a failure keeps the screen
                    // open and shows the server message.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(Tab02DeliveryNaverModify.this, resultMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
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
                // Edited text that was not rechecked gives ADDR false and the reminder toast.
                // After a successful check all flags are true and setModifyDone runs. With nothing
                // changed and no check, FEE_RESULT is false and the screen just closes.
                if (!FLAG_ADDR_FIXED || !FLAG_MAP_FIXED) {
                    Toast.makeText(Tab02DeliveryNaverModify.this, getResources().getString(R.string.modify_addr_cal), Toast.LENGTH_SHORT).show();
                } else {
                    if (FLAG_FEE_RESULT)
                        setModifyDone();
                    else
                        finish();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Compares against the intent values, which never change, and only ever clears the flag;
        // typing the original text back does not set it again.
        if (!addr1.equals(edit_addr1.getText().toString()) || !addr2.equals(edit_addr2.getText().toString())) {
            FLAG_ADDR_FIXED = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the scroll view from taking over the drag; returning false lets the touched view
        // still handle the event.
        scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onMapReady(@NonNull final NaverMap naverMap) {
        map = naverMap;

        // The marker starts at the intent coordinates; parseDouble throws if lat or lng is null or
        // not a number.
        marker = new Marker();
        marker.setPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        marker.setMap(naverMap);
        // A one-element array lets the click listener below replace the camera update, since a
        // captured local must stay effectively final.
        final CameraUpdate[] cameraUpdate = {CameraUpdate.scrollTo(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                .animate(CameraAnimation.Easing)};
        naverMap.moveCamera(cameraUpdate[0]);

        naverMap.setOnMapClickListener(new NaverMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull PointF pointF, @NonNull LatLng latLng) {
                marker.setPosition(new LatLng(latLng.latitude, latLng.longitude));
                marker.setMap(naverMap);
                cameraUpdate[0] = CameraUpdate.scrollTo(new LatLng(latLng.latitude, latLng.longitude))
                        .animate(CameraAnimation.Easing);
                naverMap.moveCamera(cameraUpdate[0]);

                // Kept as text because setModifyInfo sends them as post parameters.
                tmpLat = String.valueOf(latLng.latitude);
                tmpLng = String.valueOf(latLng.longitude);

                // Compares text forms, so a tap counts as a move whenever String.valueOf gives a
                // different string from the intent value; like the address check, it only clears
                // the flag.
                if (!lat.equals(tmpLat) || !lng.equals(tmpLng)) {
                    FLAG_MAP_FIXED = false;
                }
            }
        });
    }

}
