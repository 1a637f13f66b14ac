/*
 * Shows one delivery order on a Daum map and lets the rider send it back to the server or close
 * the screen. onCreate runs init, which reads the order's coordinates, labels, flags and optional
 * extra store–destination pairs from the Intent and builds the request URL, and then setIDs, which
 * creates the MapView, attaches it and draws once. onResume redraws through setMapLocation, which
 * clears the map and adds the rider, extra pairs, destination and store markers with their lines.
 * The buttons recentre (saving the choice in preferences), step the zoom, send the URL through
 * MyAsyncTaskTab01Map or finish. getAsyncTaskMessage turns the reply into a toast and optional
 * speech, then closes the screen.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskTab01Map;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.util.ArrayList;
import java.util.HashMap;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapView;

public class Tab01Map extends Activity implements MapView.MapViewEventListener, MapView.POIItemEventListener, View.OnClickListener, MapView.OpenAPIKeyAuthenticationResultListener {
    private NewMoacallmanInfo mInfo = null;
    private ViewGroup viewGroup;
    /**
     * Sent as gps_state in the request URL; nothing in this class changes it from "N".
     */
    private String gpsState = "N";
    /**
     * True only when the GPS provider was enabled when init ran; it decides whether the rider
     * marker and its red line to the store are drawn.
     */
    private boolean gpsCheck;

    private MapView mapView = null;
    private MapPOIItem markerRider;
    /**
     * Holds the marker most recently built by setOtherTrackingMarker; the store marker is always
     * built just before each selectPOIItem(marker) call, so that call opens the store's callout.
     */
    private MapPOIItem marker;
    private double storeLat;
    private double storeLng;
    private double destiLat;
    private double destiLng;
    private double gisaLat;
    private double gisaLng;
    private String storeName;
    private String wait_popup_use;

    private String request_seq;
    private String company_seq;
    private String region_seq;
    private String fregion_seq;
    private String mapType;

    /**
     * Extra pairs; they are null when none were passed. setMapLocation loops over
     * strArrTemp_CompanyLat's length and reads the other four arrays at the same index, so those
     * must be at least as long.
     */
    String[] strArrTemp_CompanyLat;
    String[] strArrTemp_CompanyLng;
    String[] strArrTemp_SubLat;
    String[] strArrTemp_SubLng;
    String[] strArrTemp_CompanyName;

    /**
     * Mirrors the map's current level through onMapViewZoomLevelChanged so that recentring keeps
     * the zoom the rider chose; 1 is used until the first change event arrives.
     */
    private int zoomLevel = 1;

    private String bachaBtnFlag = "N";

    private TextView titleOldAddrTV = null;
    private TextView titleNewAddrTV = null;

    private LinearLayout titleNewAddrLayout = null;

    private String mDeliveryCatchURL_Params;
    private String url;
    private Button btn_ok;
    private Button btn_close;

    private View               view_all;
    private ToggleButton       toggle_all;
    private ImageView          img_all;
    private TextView           txt_all;

    private TextToSpeech speech;

    /**
     * init must run before setIDs, because setIDs draws through setMapLocation, which needs the
     * coordinates, mapType, extra arrays and title view that init sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this map is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_tab01_mapview);

        mInfo = NewMoacallmanInfo.getInstance();
        init();
        setIDs();
    }

    private void init() {

        Intent intent = getIntent();
        // The four coordinate extras must be present and numeric; otherwise parseDouble throws and
        // the activity fails during onCreate.
        storeLat = Double.parseDouble(intent.getStringExtra("storeLat"));
        storeLng = Double.parseDouble(intent.getStringExtra("storeLng"));

        destiLat = Double.parseDouble(intent.getStringExtra("destiLat"));
        destiLng = Double.parseDouble(intent.getStringExtra("destiLng"));
        storeName = intent.getStringExtra("StoreName");
        wait_popup_use = intent.getStringExtra("wait_popup_use");

        String type = intent.getStringExtra("Type");
        request_seq = intent.getStringExtra("Request_seq");
        company_seq = intent.getStringExtra("Company_seq");
        region_seq = intent.getStringExtra("Region_seq");
        fregion_seq = intent.getStringExtra("FRegion_seq");

        bachaBtnFlag = intent.getStringExtra("bachaBtnFlag");

        String enter_date1 = intent.getStringExtra("Enter_date1");
        String enter_date2 = intent.getStringExtra("Enter_date2");
        // mapType chooses which preference key stores the saved map centre, both here and in
        // onClick.
        mapType = intent.getStringExtra("map_type");

        view_all                = findViewById(R.id.view_all);
        toggle_all              = (ToggleButton) findViewById(R.id.toggle_all);
        img_all                 = (ImageView) findViewById(R.id.img_all);
        txt_all                 = (TextView) findViewById(R.id.txt_all);

        // The extra pairs arrive as five lists (Tab01 puts them as ArrayLists). Entry i of each list
        // belongs to the same pair, so all five lists need the same count. When companyLatList is
        // absent or empty, the arrays stay null, and the "show all" toggle and its icon and label are hidden.
        if (intent.getStringArrayListExtra("companyLatList") != null && !intent.getStringArrayListExtra("companyLatList").isEmpty()) {
            strArrTemp_CompanyLat = intent.getStringArrayListExtra("companyLatList").toArray(new String[0]);
            strArrTemp_CompanyLng = intent.getStringArrayListExtra("companyLngList").toArray(new String[0]);
            strArrTemp_SubLat = intent.getStringArrayListExtra("destinationLatList").toArray(new String[0]);
            strArrTemp_SubLng = intent.getStringArrayListExtra("destinationLngList").toArray(new String[0]);
            strArrTemp_CompanyName = intent.getStringArrayListExtra("companyNameList").toArray(new String[0]);
            view_all.setVisibility(View.VISIBLE);
            toggle_all.setVisibility(View.VISIBLE);
            img_all.setVisibility(View.VISIBLE);
            txt_all.setVisibility(View.VISIBLE);
        } else {
            view_all.setVisibility(View.GONE);
            toggle_all.setVisibility(View.GONE);
            img_all.setVisibility(View.GONE);
            txt_all.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_ok.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // wait_popup_use and bachaBtnFlag must not be null. btn_ok is shown only for "N" together
        // with "Y". Any other wait_popup_use hides it, and "N" with any other flag leaves the
        // layout's own visibility.
        if (wait_popup_use.equals("N")) {
            if (bachaBtnFlag.equals("Y")) {
                btn_ok.setVisibility(View.VISIBLE);
            }
        } else {
            btn_ok.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_store).setOnClickListener(this);
        findViewById(R.id.btn_destination).setOnClickListener(this);

        titleNewAddrLayout = (LinearLayout) findViewById(R.id.title_newAddr_Layout);
        titleOldAddrTV = (TextView) findViewById(R.id.title_oldAddr);
        titleNewAddrTV = (TextView) findViewById(R.id.title_newAddr);
        titleOldAddrTV.setText(intent.getStringExtra("oldAddr"));
        titleNewAddrTV.setText(intent.getStringExtra("newAddr"));

        // The new-address row is hidden when its text is empty, so only the old address shows.
        if (titleNewAddrTV.getText().toString().equals("") || titleNewAddrTV.getText().toString().length() <= 0) {
            titleNewAddrLayout.setVisibility(View.GONE);
        }

        // If the lookup throws, gpsCheck keeps its default false and the rider is not drawn.
        try {
            gpsCheck = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        url = mInfo.getDomain() + mInfo.getTab01DeliveryCatchURL() + "?request_udid=" + mInfo.getUDID(Tab01Map.this) + "&gisa_num=" + mInfo.getGisaSeq(Tab01Map.this);

        url = mInfo.getDomain() + "/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_complete_update_v1.0.php"+"?request_udid="+mInfo.getUDID(Tab01Map.this)+"&gisa_num="+mInfo.getGisaSeq(Tab01Map.this)+"&gongu_all_list="+mInfo.getGonguList(Tab01Map.this);

        // This final url is what btn_ok sends. The order ids from the Intent and gps_state=N are
        // appended, e.g. request_seq 12 and company_seq 3 give "&request_seq=12&company_seq=3...".
        url = url + "&request_seq=" + request_seq + "&company_seq=" + company_seq + "&udid=" + mInfo.getUDID(Tab01Map.this) + "&mregion_seq=" + region_seq + "&fregion_seq=" + fregion_seq +"&gps_state="+gpsState;
        mDeliveryCatchURL_Params = "?request_udid=" + mInfo.getUDID(Tab01Map.this) + "&gisa_num=" + mInfo.getGisaSeq(Tab01Map.this);
        mDeliveryCatchURL_Params = mDeliveryCatchURL_Params + "&request_seq=" + request_seq + "&company_seq=" + company_seq + "&udid=" + mInfo.getUDID(Tab01Map.this) + "&mregion_seq=" + region_seq + "&fregion_seq=" + fregion_seq + "&gps_state=" + gpsState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInfo == null) {
            mInfo = NewMoacallmanInfo.getInstance();
        }
        // The map is redrawn on every resume. On first start it was already drawn by setIDs, but
        // setMapLocation clears all items first, so nothing is doubled.
        setMapLocation();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel) {
        // 원래의 줌레벨로 설정시 이를 확인하기 위해서
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void onMapViewInitialized(MapView mapView) {
        // Turning tracking off keeps the map from following the device's location away from the
        // centre set in setMapLocation.
        mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOff);
    }

    @Override
    public void onMapViewCenterPointMoved(MapView view, MapPoint point) {
    }

    @Override
    public void onMapViewDoubleTapped(MapView view, MapPoint point) {
    }

    @Override
    public void onMapViewDragEnded(MapView view, MapPoint point) {
    }

    @Override
    public void onMapViewDragStarted(MapView view, MapPoint point) {
    }

    @Override
    public void onPOIItemSelected(MapView view, MapPOIItem item) {
    }

    @Override
    public void onMapViewLongPressed(MapView view, MapPoint point) {
    }

    @Override
    public void onMapViewMoveFinished(MapView view, MapPoint point) {
    }

    @Override
    public void onMapViewSingleTapped(MapView view, MapPoint point) {
    }

    @Override
    public void onDaumMapOpenAPIKeyAuthenticationResult(MapView view, int resultCode, String resultMessage) {
    }

    @Override
    public void onDraggablePOIItemMoved(MapView view, MapPOIItem item, MapPoint point) {
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView view, MapPOIItem item) {
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the MapView from the container that setIDs added it to.
        viewGroup.removeAllViews();
    }

    private void setMapLocation() {

        // The rider's last position is read from float preferences and widened to double.
        gisaLat = mInfo.getSharePreferenceFloatValue(Tab01Map.this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(Tab01Map.this, mInfo.getPrefLng());

        // Type "A" centres on the destination only when "D" is saved and otherwise on the store;
        // other types centre on the store only when "S" is saved and otherwise on the destination.
        // With nothing saved, "A" opens on the store and the others on the destination.
        if (mapType.equals("A")) {

            String centerPos = mInfo.getSharePreferenceStringValue(Tab01Map.this, mInfo.getPrefMapCenter());

            if (centerPos.equals("D")) {
                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(destiLat, destiLng), zoomLevel, true);
            } else {
                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(storeLat, storeLng), zoomLevel, true);
            }
        } else {

            String centerPos = mInfo.getSharePreferenceStringValue(Tab01Map.this, mInfo.getPrefMapCenterAddr());
            if (centerPos.equals("S")) {
                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(storeLat, storeLng), zoomLevel, true);
            } else {
                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(destiLat, destiLng), zoomLevel, true);
            }
        }

        // Clearing first lets this method run again on each resume without stacking duplicate
        // markers or lines.
        mapView.removeAllPOIItems();
        mapView.removeAllPolylines();

        if (gpsCheck) {
            mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()), 1, gisaLat, gisaLng, R.drawable.icon_map_rider));
            mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
        }

        if (strArrTemp_CompanyLat != null) {
            // Each extra pair gets an unnamed "*" destination marker, a named store marker and a
            // gray line between them. A non-numeric entry makes parseDouble throw.
            for (int i = 0; i < strArrTemp_CompanyLat.length; i++) {
                mapView.addPOIItem(setOtherTrackingMarker("*", 1, Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), R.drawable.icon_map_destination));
                mapView.addPOIItem(setOtherTrackingMarker(strArrTemp_CompanyName[i], 10, Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]), R.drawable.icon_map_store));
                mapView.addPolyline(setOtherPolyLine(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])));
            }
        }
        // The current order is drawn after the extra pairs, with the store last, so that marker
        // points at the store before the selection below.
        mapView.addPOIItem(setOtherTrackingMarker(titleOldAddrTV.getText().toString(), 1, destiLat, destiLng, R.drawable.icon_map_destination));
        mapView.addPOIItem(setOtherTrackingMarker(storeName, 10, storeLat, storeLng, R.drawable.icon_map_store));
        mapView.addPolyline(setPolyLine(destiLat, destiLng, storeLat, storeLng));

        // Opens the callout of the store marker built just above.
        mapView.selectPOIItem(marker, true);

        // The listener is set again on every call and replaces the previous one, so only one
        // toggle handler is ever active.
        toggle_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = toggle_all.isChecked();
                // Unchecked shows everything, as setMapLocation does: rider, all extra pairs, then
                // the current order with its store selected.
                if (!isChecked) {
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all));
                    mapView.removeAllPOIItems();
                    mapView.removeAllPolylines();
                    if (gpsCheck) {
                        mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()), 1, gisaLat, gisaLng, R.drawable.icon_map_rider));
                        mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
                    }
                    if (strArrTemp_CompanyLat != null) {
                        for (int i = 0; i < strArrTemp_CompanyLat.length; i++) {
                            mapView.addPOIItem(setOtherTrackingMarker("*", 1, Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), R.drawable.icon_map_destination));
                            mapView.addPOIItem(setOtherTrackingMarker(strArrTemp_CompanyName[i], 10, Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]), R.drawable.icon_map_store));
                            mapView.addPolyline(setOtherPolyLine(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])));
                        }
                    }
                    mapView.addPOIItem(setOtherTrackingMarker(titleOldAddrTV.getText().toString(), 1, destiLat, destiLng, R.drawable.icon_map_destination));
                    mapView.addPOIItem(setOtherTrackingMarker(storeName, 10, storeLat, storeLng, R.drawable.icon_map_store));
                    mapView.addPolyline(setPolyLine(destiLat, destiLng, storeLat, storeLng));
                    mapView.selectPOIItem(marker, true);
                } else {
                    // Checked shows only the current order and the rider. The rider is added after
                    // the selection because setTrackingMarker writes markerRider, not marker, so
                    // the store stays selected.
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all_checked));
                    mapView.removeAllPOIItems();
                    mapView.removeAllPolylines();
                    // 배차마커를 그린 후
                    mapView.addPOIItem(setOtherTrackingMarker(titleOldAddrTV.getText().toString(), 1, destiLat, destiLng, R.drawable.icon_map_destination));
                    mapView.addPOIItem(setOtherTrackingMarker(storeName, 10, storeLat, storeLng, R.drawable.icon_map_store));
                    mapView.addPolyline(setPolyLine(destiLat, destiLng, storeLat, storeLng));
                    mapView.selectPOIItem(marker, true);
                    if (gpsCheck) {
                        mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()), 1, gisaLat, gisaLng, R.drawable.icon_map_rider));
                        mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
                    }
                }
            }
        });
    }

    /**
     * Gray marks the extra pairs. The line runs from the first point to the second, and both line
     * kinds share tag 100.
     */
    private MapPolyline setOtherPolyLine(double desti_lat, double desti_lng, double store_lat, double store_lng) {
        MapPolyline polyline = new MapPolyline();
        polyline.setTag(100);
        polyline.setLineColor(Color.GRAY); // RGB값을 준다.

        polyline.addPoint(MapPoint.mapPointWithGeoCoord(desti_lat, desti_lng));
        polyline.addPoint(MapPoint.mapPointWithGeoCoord(store_lat, store_lng));

        return polyline;
    }

    /**
     * Red marks the current order's destination-to-store line and the rider-to-store line.
     */
    private MapPolyline setPolyLine(double desti_lat, double desti_lng, double store_lat, double store_lng) {
        MapPolyline polyline = new MapPolyline();
        polyline.setTag(100);
        polyline.setLineColor(Color.RED); // RGB값을 준다.

        polyline.addPoint(MapPoint.mapPointWithGeoCoord(desti_lat, desti_lng));
        polyline.addPoint(MapPoint.mapPointWithGeoCoord(store_lat, store_lng));

        return polyline;
    }

    private void setIDs() {
        mInfo = NewMoacallmanInfo.getInstance();
        // The persistent tile cache is a static setting, so it is switched on before this MapView
        // is constructed.
        MapView.setMapTilePersistentCacheEnabled(true); // Daum SDK
        // 캐싱
        mapView = new MapView(this);
        mapView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mapView.setDrawingCacheEnabled(true);
        mapView.buildDrawingCache(true);// true ->
        // 클리어될 때까지
        // 저장
        mapView.setMapViewEventListener(this);
        mapView.setPOIItemEventListener(this);
        mapView.zoomIn(true);
        mapView.zoomOut(true);

        if (mapView == null) {
            Toast.makeText(Tab01Map.this, "MapView is Null", Toast.LENGTH_SHORT).show();
            return;
        }

        // The map fills the map_view container; onDestroy empties this same container.
        viewGroup = (ViewGroup) findViewById(R.id.map_view);
        viewGroup.addView(mapView);

        // 강제로 배차마커를 그린다.
        setMapLocation();
    }

    /**
     * The rider marker is centred on its position (anchor 0.5, 0.5); icon 0 falls back to the
     * built-in BluePin.
     */
    private MapPOIItem setTrackingMarker(String itemName, int tag, double lat, double lng, int icon) {

        markerRider = new MapPOIItem();
        markerRider.setItemName(itemName);
        markerRider.setTag(tag);
        markerRider.setMapPoint(MapPoint.mapPointWithGeoCoord(lat, lng));

        // 기본으로 제공하는 BluePin 마커 모양.

        if (icon == 0) {
            markerRider.setMarkerType(MapPOIItem.MarkerType.BluePin);
        } else {
            markerRider.setMarkerType(MapPOIItem.MarkerType.CustomImage);
            markerRider.setCustomImageResourceId(icon);
            markerRider.setCustomImageAutoscale(false);
            markerRider.setCustomImageAnchor(0.5f, 0.5f);
        }

        return markerRider;
    }

    /**
     * Store and destination icons are anchored at their bottom centre (0.5, 1.0), so the tip of
     * the image sits on the coordinate.
     */
    private MapPOIItem setOtherTrackingMarker( String itemName, int tag, double lat, double lng, int icon) {

        marker = new MapPOIItem();
        marker.setItemName(itemName);
        marker.setTag(tag);
        marker.setMapPoint(MapPoint.mapPointWithGeoCoord(lat, lng));

        // 기본으로 제공하는 BluePin 마커 모양.
        if (icon == 0) {
            marker.setMarkerType(MapPOIItem.MarkerType.BluePin);
        } else {
            marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
            marker.setCustomImageResourceId(icon);
            marker.setCustomImageAutoscale(false);
            marker.setCustomImageAnchor(0.5f, 1.0f);
        }

        // Each call also swaps in a transparent current-location image and hides the
        // current-location marker, so the device's own position is never drawn over the order.
        mapView.setCustomCurrentLocationMarkerTrackingImage(R.drawable.transparenticon, new MapPOIItem.ImageOffset(15, 0));
        mapView.setShowCurrentLocationMarker(false);

        return marker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_store:

                if (mapType.equals("A")) {
                    // Saving "S" under the key that matches mapType makes the next setMapLocation,
                    // e.g. after a resume, open on the store again.
                    mInfo.setSharePreferenceStringValue(Tab01Map.this, mInfo.getPrefMapCenter(), "S");
                } else {
                    mInfo.setSharePreferenceStringValue(Tab01Map.this, mInfo.getPrefMapCenterAddr(), "S");
                }

                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(storeLat, storeLng), zoomLevel, true);

                break;

            case R.id.btn_destination:

                if (mapType.equals("A")) {
                    // Saving "D" makes later redraws open on the destination.
                    mInfo.setSharePreferenceStringValue(Tab01Map.this, mInfo.getPrefMapCenter(), "D");

                } else {
                    mInfo.setSharePreferenceStringValue(Tab01Map.this, mInfo.getPrefMapCenterAddr(), "D");

                }
                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(destiLat, destiLng), zoomLevel, true);
                break;

            case R.id.btn_plus:

                // btn_plus passes 0 and btn_minus passes 1 to setMapZoomLevel.
                setMapZoomLevel(0);
                break;

            case R.id.btn_minus:

                setMapZoomLevel(1);

                break;
            case R.id.btn_ok:

                // Sends the request URL built in init; the reply arrives in getAsyncTaskMessage.
                requestListItem(url);
                break;

            case R.id.btn_close:

                finish();
                break;
        }
    }

    /**
     * 줌 레벨을 조절한다. type = 1이면 +1, type = 0이면 -1 해서 맵의 줌 레벨을 변경.
     *
     * @param type
     */
    private void setMapZoomLevel(int type) {
        int zoomLevel;
        // The level is read from the map rather than the zoomLevel field. For example, level 3
        // becomes 2 for type 0 and 4 for type 1, animated.
        zoomLevel = mapView.getZoomLevel();

        if (type == 0) { // minus
            mapView.setZoomLevel(--zoomLevel, true);
        } else { // plus
            mapView.setZoomLevel(++zoomLevel, true);
        }

    }

    private void requestListItem(String url) {
        // The anonymous subclass keeps the task's own post-processing and then hands the parsed
        // list to getAsyncTaskMessage on the UI thread.
        AsyncTask<String, Void, ArrayList<HashMap<String, String>>> task = new MyAsyncTaskTab01Map(Tab01Map.this, true) {
            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                super.onPostExecute(result);
                getAsyncTaskMessage(result);
            }
        };
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor; an exception while starting the task is
        // swallowed.
        try {
            // The result is handled on the UI thread when the task ends. A failed request gives
            // an empty list, and the screen stays as it is.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Exception e) {
        }
    }

    public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> result) {
        try {
            if (result.size() > 0) {
                for (int j = 0; j < result.size(); j++) {
                    // Only the first map of the reply decides the outcome: "return" equal to "Y"
                    // counts as success.
                    if (result.get(0).get("return").equals("Y")) {

                        // On success the count is set through setTab02Count, and the toast appears
                        // unless the message preference was turned off, since it defaults to true.
                        mInfo.setTab02Count(Tab01Map.this, 1);
                        if (mInfo.getSharePreferenceBooleanValue(Tab01Map.this, mInfo.getPrefBaechaMessageOnOffFlag(), true)) {
                            Toast.makeText(Tab01Map.this, getResources().getString(R.string.baecha_ok), Toast.LENGTH_SHORT).show();
                        }

                        // TTS가 켜져 있으면
                        boolean ttsFlag = mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefBaechaTTSOnOffFlag(), false);
                        // Speech is off unless the TTS preference was set, since it defaults to
                        // false.
                        if (ttsFlag) {
                            // Rate and pitch are final so the init listener below can capture
                            // them.
                            final float rate = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechRate());
                            final float pitch = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechPitch());

                            // 이 메서드 호출시 SDK는 자동으로 TTS 엔진을 초기화 하고 해당 언어를 사용할 수 있는지
                            // 확인한다.
                            if (speech == null) {
                                // The engine is created lazily and only becomes usable in onInit,
                                // so the first announcement is spoken from inside the callback.
                                // Later successes reuse speech and speak directly. QUEUE_ADD
                                // appends instead of cutting off earlier speech.
                                speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                                    @Override
                                    public void onInit(int status) {
                                        if (status == TextToSpeech.SUCCESS) {
                                            speech.setSpeechRate(rate);
                                            speech.setPitch(pitch);
                                            speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                                        }
                                    }
                                });
                            } else {
                                speech.setSpeechRate(rate);
                                speech.setPitch(pitch);
                                speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                            }
                        }
                    } else {
                        // The text after the last colon is shown, e.g. "E01:Already taken" shows
                        // "Already taken"; a msg without a colon is shown whole.
                        String msg[] = result.get(0).get("msg").split(":");
                        Toast.makeText(Tab01Map.this, msg[msg.length - 1], Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes after any non-empty reply, whether it succeeded or not.
                    finish();
                    break;
                }
            } else {
                result.get(0).get("error").equalsIgnoreCase("timeout");
            }
        } catch (Exception e) {
        }
    }
}
