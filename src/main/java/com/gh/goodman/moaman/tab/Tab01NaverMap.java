/*
 * Shows one delivery order on a Naver map, with other orders optionally drawn around it, and lets
 * the user confirm it with a server request. onCreate first calls init, which reads the launching
 * Intent (coordinates, sequence ids, display flags and optional parallel lists of other orders)
 * and builds the request URL. It then asks the MapFragment for its map. onMapReady draws the
 * markers and paths, places the camera from saved preferences and wires the map buttons through
 * mapButtonEvent. After that, the toggle, zoom, close and OK buttons work on the shared overlay
 * fields and lists. The OK button sends the prebuilt url through requestListItem, whose reply
 * drives a toast, optional speech and finish().
 */
package com.gh.goodman.moaman.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.model.GetReturn;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.NaverMapOptions;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own map-ready callback and as the click listener for the zoom, close and OK buttons.
 * The all-toggle and the two centering buttons get separate anonymous listeners in mapButtonEvent.
 */
public class Tab01NaverMap extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /** Variable **/

    private NaverMap map;
    /**
     * Overlays for the current order: rider, destination and store markers, plus the red
     * store-to-destination and rider-to-store lines. rider and riderStorePath stay null when GPS
     * was off at startup, which is why the toggle handler null-checks them.
     */
    private Marker rider;
    private Marker destination;
    private Marker store;
    private PathOverlay storeDestiPath;
    private PathOverlay riderStorePath;
    private String storeName;
    /**
     * Parsed from Intent string extras in init. The markers, the red paths, the camera targets and
     * the centering buttons all read these values.
     */
    private double storeLat, storeLng, destiLat, destiLng;
    private Button btn_store, btn_destination;
    private String mapType, wait_popup_use;

    /**
     * Sequence ids copied from the Intent and appended as query parameters to url.
     */
    private String request_seq = "", company_seq = "", region_seq = "", fregion_seq = "";
    private String mDeliveryCatchURL_Params;
    /**
     * Whether the GPS provider was enabled when init ran. It is never re-checked. It decides
     * whether the rider marker is drawn and which shape each gray path takes.
     */
    private boolean gpsCheck;

    private ToggleButton toggle_all;
    private ImageView img_all;
    private TextView txt_all;
    private View view_all;

    private Marker allDestination;
    private Marker allStore;
    private PathOverlay allStoreDestiPath;

    /**
     * Overlays for the other orders. Each drawing pass adds one destination marker, one store
     * marker and one path per order, so the three lists grow in step and removeMapItem can reuse
     * the path index for all of them.
     */
    private List<Marker> destinationList;
    private List<Marker> storeList;
    private List<PathOverlay> pathList;

    private Button btn_ok;

    /**
     * Parallel string lists in which index i of every list describes the same other order. They
     * stay empty unless show_beacha is "Y". When it is, every list is indexed up to
     * companyLatList.size(), so each must be at least that long.
     */
    private ArrayList<String> companyLatList = new ArrayList<String>();
    private ArrayList<String> companyLngList = new ArrayList<String>();
    private ArrayList<String> companyNameList = new ArrayList<String>();
    private ArrayList<String> procStateList = new ArrayList<String>();
    private ArrayList<String> subLatList = new ArrayList<String>();
    private ArrayList<String> subLngList = new ArrayList<String>();


    /**
     * Full confirmation request URL. init builds it, and the OK button sends it unchanged.
     */
    private String url = "";

    private NewMoacallmanInfo mInfo = null;
    /**
     * Sent as the gps_state parameter. Nothing in this class changes it from "N", so requests
     * built here carry gps_state=N.
     */
    private String gpsState = "N";
    /**
     * Last saved position, read from preferences in onMapReady. It is used as the rider marker
     * position and as the first point of rider-based paths.
     */
    private double gisaLat;
    private double gisaLng;

    /**
     * Created lazily on the first spoken confirmation and reused afterwards, so rate and pitch are
     * set again before every speak call.
     */
    private TextToSpeech speech;

    private TextView titleOldAddrTV = null;
    private TextView titleNewAddrTV = null;
    private LinearLayout titleNewAddrLayout = null;

    private String bachaBtnFlag = "N";


    /**
     * init must run before the map is requested, because onMapReady relies on the coordinates,
     * flags and lists it fills. An existing fragment, for example one restored after recreation,
     * is reused. Otherwise a new one is added with tilt gestures and zoom controls off and a
     * minimum zoom of 4. getMapAsync then calls onMapReady once the map exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while this map is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_map_tab01);
        mInfo = NewMoacallmanInfo.getInstance();

        init();

        // Enable action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        FragmentManager fm = getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.map_fragment);
        if (mapFragment == null) {
            // Naver map
            NaverMapOptions options = new NaverMapOptions().mapType(NaverMap.MapType.Basic).tiltGesturesEnabled(false).zoomControlEnabled(false).minZoom(4.0);
            mapFragment = MapFragment.newInstance(options);
            fm.beginTransaction().add(R.id.map_fragment, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }   //E.O : onCreate

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    /**
     * 변수 초기화
     */
    private void init() {
        // Every coordinate extra must be present and numeric. Double.parseDouble throws on a null
        // or malformed string, and that exception propagates out of onCreate.
        Intent intent = getIntent();
        storeLat = Double.parseDouble(intent.getStringExtra("storeLat"));
        storeLng = Double.parseDouble(intent.getStringExtra("storeLng"));
        destiLat = Double.parseDouble(intent.getStringExtra("destiLat"));
        destiLng = Double.parseDouble(intent.getStringExtra("destiLng"));
        storeName = intent.getStringExtra("StoreName");


        wait_popup_use = intent.getStringExtra("wait_popup_use");
        intent.getStringExtra("Type");
        request_seq = intent.getStringExtra("Request_seq");
        company_seq = intent.getStringExtra("Company_seq");
        region_seq = intent.getStringExtra("Region_seq");
        fregion_seq = intent.getStringExtra("FRegion_seq");
        // bachaBtnFlag is compared with equals further down whenever wait_popup_use is "N", so in
        // that case the extra must be present.
        bachaBtnFlag = intent.getStringExtra("bachaBtnFlag");


        mapType = intent.getStringExtra("map_type");


        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);


        view_all = (View) findViewById(R.id.view_all);
        toggle_all = (ToggleButton) findViewById(R.id.toggle_all);
        img_all = (ImageView) findViewById(R.id.img_all);
        txt_all = (TextView) findViewById(R.id.txt_all);

        // show_beacha must be non-null. On "Y" the empty list fields are replaced by the Intent
        // lists and the all-toggle group is shown. Otherwise the group is hidden and the lists
        // stay empty, so onMapReady draws only the current order.
        String show_beacha = intent.getStringExtra("show_beacha");
        if (show_beacha.equals("Y")) {
            procStateList = intent.getStringArrayListExtra("procStateList");
            companyNameList = intent.getStringArrayListExtra("companyNameList");
            intent.getStringArrayListExtra("companySeqList");
            companyLatList = intent.getStringArrayListExtra("companyLatList");
            companyLngList = intent.getStringArrayListExtra("companyLngList");
            subLatList = intent.getStringArrayListExtra("destinationLatList");
            subLngList = intent.getStringArrayListExtra("destinationLngList");

            view_all.setVisibility(View.VISIBLE);
            toggle_all.setVisibility(View.VISIBLE);
            img_all.setVisibility(View.VISIBLE);
            txt_all.setVisibility(View.VISIBLE);
        }
        else
        {
            view_all.setVisibility(View.GONE);
            toggle_all.setVisibility(View.GONE);
            img_all.setVisibility(View.GONE);
            txt_all.setVisibility(View.GONE);
        }


        // 타이틀 구역에 주소 표시
        titleNewAddrLayout = (LinearLayout) findViewById(R.id.title_newAddr_Layout);
        titleOldAddrTV = (TextView) findViewById(R.id.title_oldAddr);
        titleNewAddrTV = (TextView) findViewById(R.id.title_newAddr);

        String title_oldAddr = intent.getStringExtra("oldAddr");
        String titel_newAddr = intent.getStringExtra("newAddr");

        titleOldAddrTV.setText(title_oldAddr);
        titleNewAddrTV.setText(titel_newAddr);
        // TextView.setText(null) displays empty text, so a missing extra and an empty one both end
        // up here and hide the new-address row.
        if(titleNewAddrTV.getText().toString().equals("") || titleNewAddrTV.getText().toString().length() <= 0)
        {
            titleNewAddrLayout.setVisibility(View.GONE);
        }



        // 확인버튼
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // With wait_popup_use "N" and bachaBtnFlag "Y" the OK button is shown. With "N" and any
        // other flag it keeps the visibility set in the layout. Any other wait_popup_use value
        // hides it. wait_popup_use must be non-null.
        if (wait_popup_use.equals("N"))
        {
            if(bachaBtnFlag.equals("Y")) {
                btn_ok.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            btn_ok.setVisibility(View.GONE);
        }


        btn_store = (Button) findViewById(R.id.btn_store);
        btn_destination = (Button) findViewById(R.id.btn_destination);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // If the provider query throws, gpsCheck keeps its default of false and the map is drawn
        // as if GPS were off.
        try {
            gpsCheck = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception e){ }



        url = mInfo.getDomain() + mInfo.getTab01DeliveryCatchURL() + "?request_udid=" + mInfo.getUDID(this) +
                "&gisa_num=" + mInfo.getGisaSeq(this);
        url = mInfo.getDomain() + "/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_complete_update_v1.0.php" +"?request_udid="+ mInfo.getUDID(this)+
                "&gisa_num="+mInfo.getGisaSeq(this)+
                "&gongu_all_list="+mInfo.getGonguList(this);

        // The order ids are concatenated into the query string as received, so they must already
        // be URL-safe. udid is sent again here alongside request_udid.
        url = url + "&request_seq="+request_seq +
                "&company_seq="+company_seq+
                "&udid=" + mInfo.getUDID(this) +
                "&mregion_seq=" + region_seq +
                "&fregion_seq=" + fregion_seq +
                "&gps_state="+gpsState;

        mDeliveryCatchURL_Params = "?request_udid=" + mInfo.getUDID(this) +
                "&gisa_num=" + mInfo.getGisaSeq(this);
        mDeliveryCatchURL_Params = mDeliveryCatchURL_Params +
                "&request_seq="+request_seq +
                "&company_seq="+company_seq+
                "&udid=" + mInfo.getUDID(this) +
                "&mregion_seq=" + region_seq +
                "&fregion_seq=" + fregion_seq +
                "&gps_state="+gpsState;
    }   //E.O : init




    /**
     * Naver map event start
     * @param naverMap
     */
    @Override
    public void onMapReady(@NonNull final NaverMap naverMap) {
        // Stored for setZoom, which ignores zoom clicks until this assignment has happened.
        map = naverMap;


        //내가 있는 위치가 필요함.
        gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        destinationList = new ArrayList<Marker>();
        storeList = new ArrayList<Marker>();
        pathList = new ArrayList<PathOverlay>();

        // 1, 목적지 라인 그리기 (스토어 to 목적지 리스트)
        // 2, 스토어 지정 그리기 (스토어 리스트)
        if (companyLatList != null && companyLatList.size() > 0) {
            for (int i = 0; i < companyLatList.size(); i++) {
                // Destination Marker Setting
                allDestination = new Marker();
                allDestination.setPosition(new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i))));
                allDestination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
                allDestination.setMap(naverMap);
                destinationList.add(allDestination);


                // Store(from restaurants) Marker Setting
                allStore = new Marker();
                allStore.setPosition(new LatLng(Double.parseDouble(companyLatList.get(i)), Double.parseDouble(companyLngList.get(i))));
                allStore.setCaptionText(companyNameList.get(i));
                allStore.setCaptionTextSize(16f);
                allStore.setCaptionColor(Color.RED);
                allStore.setCaptionAlign(Align.Top);
                allStore.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
                allStore.setMap(naverMap);
                storeList.add(allStore);

                allStoreDestiPath = new PathOverlay();

                if (gpsCheck) {

                    // Example: with GPS on and state "P", the path runs rider → store i →
                    // destination i (three points). Any other state gets rider → destination i.
                    // With GPS off, the path is destination i → store i.
                    if (procStateList.get(i).equals("P")) {
                        allStoreDestiPath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),   //gisa
                                new LatLng(Double.parseDouble(companyLatList.get(i)), Double.parseDouble(companyLngList.get(i))),
                                new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i))) //destination
                        ));
                    } else {
                        allStoreDestiPath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i)))
                        ));
                    }

                } else {
                    allStoreDestiPath.setCoords(Arrays.asList(
                            new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i))),
                            new LatLng(Double.parseDouble(companyLatList.get(i)), Double.parseDouble(companyLngList.get(i)))
                    ));
                }


                allStoreDestiPath.setColor(Color.GRAY);
                allStoreDestiPath.setOutlineColor(Color.GRAY);
                allStoreDestiPath.setOutlineWidth(1);
                allStoreDestiPath.setMap(naverMap);
                pathList.add(allStoreDestiPath);


            }


        }



        // Rider marker and rider to store path
        if (gpsCheck) {
            rider = new Marker();
            rider.setPosition(new LatLng(gisaLat, gisaLng));
            rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
            rider.setMap(naverMap);

            riderStorePath = new PathOverlay();
            riderStorePath.setCoords(Arrays.asList(
                    new LatLng(gisaLat, gisaLng),
                    new LatLng(storeLat, storeLng)
            ));
            riderStorePath.setColor(Color.RED);
            riderStorePath.setOutlineColor(Color.RED);
            riderStorePath.setOutlineWidth(1);
            riderStorePath.setMap(naverMap);
        }


        // Destination(to home) Marker Setting
        destination = new Marker();
        destination.setPosition(new LatLng(destiLat, destiLng));
        destination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
        destination.setMap(naverMap);

        // Store(from restaurants) Marker Setting
        store = new Marker();
        store.setPosition(new LatLng(storeLat, storeLng));
        store.setCaptionText(storeName);
        store.setCaptionTextSize(16f);
        store.setCaptionColor(Color.RED);
        store.setCaptionAlign(Align.Top);
        store.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
        store.setMap(naverMap);

        // Store to destination path
        storeDestiPath = new PathOverlay();
        storeDestiPath.setCoords(Arrays.asList(
                new LatLng(storeLat, storeLng),
                new LatLng(destiLat, destiLng)
        ));
        storeDestiPath.setColor(Color.RED);
        storeDestiPath.setOutlineColor(Color.RED);
        storeDestiPath.setOutlineWidth(1);
        storeDestiPath.setMap(naverMap);



        // Starts at zoom 16. A saved value such as "17.5" gives 17.5, while a missing or
        // non-numeric value leaves 16 because the exception is swallowed.
        double level = 16;
        CameraUpdate cameraUpdate;
        try {
            level = Double.parseDouble(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefZoomLevel()));
        } catch (Exception e) { }

        // For mapType "A", the camera centers on the destination only if the saved center is "D",
        // otherwise on the store, and applies the saved zoom. For other types it centers on the
        // store only if the saved address center is "S", otherwise on the destination, and
        // scrollTo leaves the zoom unchanged. mapType must be non-null.
        if (mapType.equals("A")) {
            if (mInfo.getSharePreferenceStringValue(this, mInfo.getPrefMapCenter()).equals("D")) {
                cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(destiLat, destiLng), level);
            }
            else {
                cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(storeLat, storeLng), level);
            }
        }
        else {
            if (mInfo.getSharePreferenceStringValue(this, mInfo.getPrefMapCenterAddr()).equals("S")) {
                cameraUpdate = CameraUpdate.scrollTo(new LatLng(storeLat, storeLng));
            }
            else {
                cameraUpdate = CameraUpdate.scrollTo(new LatLng(destiLat, destiLng));
            }
        }

        naverMap.moveCamera(cameraUpdate);

        // The toggle and centering listeners need the ready map, so they are attached only now.
        // Before this point those buttons have no listener and do nothing.
        mapButtonEvent(naverMap);
    }   //End of onMapReady



    /**
     * Attaches listeners that capture naverMap, so the toggle and centering buttons always act on
     * the map passed to onMapReady.
     */
    private void mapButtonEvent(final NaverMap naverMap) {
        /** All toggle button event */
        toggle_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its checked state before onClick runs, so isChecked already
                // shows the new state. When unchecked, every overlay is detached and a fresh full
                // set is built and appended to the lists: rider and path when GPS is on, the other
                // orders, and the current order. The lists are never cleared, so they also keep
                // the detached overlays from earlier passes.
                if (!toggle_all.isChecked()) {
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all));
                    removeMapItem();
                    if (rider != null) rider.setMap(null);
                    if (riderStorePath != null) riderStorePath.setMap(null);
                    if (destination != null) destination.setMap(null);
                    if (store != null) store.setMap(null);
                    if (storeDestiPath != null) storeDestiPath.setMap(null);

                    if (gpsCheck) {
                        rider = new Marker();
                        rider.setPosition(new LatLng(gisaLat, gisaLng));
                        rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
                        rider.setMap(naverMap);

                        riderStorePath = new PathOverlay();
                        riderStorePath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(storeLat, storeLng)
                        ));
                        riderStorePath.setColor(Color.RED);
                        riderStorePath.setOutlineColor(Color.RED);
                        riderStorePath.setOutlineWidth(1);
                        riderStorePath.setMap(naverMap);
                    }

                    // 1, 목적지 라인 그리기
                    // 2, 스토어 지정 그리기
                    if (companyLatList != null && companyLatList.size() > 0) {
                        for (int i = 0; i < companyLatList.size(); i++) {
                            // Destination Marker Setting
                            allDestination = new Marker();
                            allDestination.setPosition(new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i))));
                            allDestination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
                            allDestination.setMap(naverMap);
                            destinationList.add(allDestination);


                            // Store(from restaurants) Marker Setting
                            allStore = new Marker();
                            allStore.setPosition(new LatLng(Double.parseDouble(companyLatList.get(i)), Double.parseDouble(companyLngList.get(i))));
                            allStore.setCaptionText(companyNameList.get(i));
                            allStore.setCaptionTextSize(16f);
                            allStore.setCaptionColor(Color.RED);
                            allStore.setCaptionAlign(Align.Top);
                            allStore.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
                            allStore.setMap(naverMap);
                            storeList.add(allStore);

                            allStoreDestiPath = new PathOverlay();

                            if (gpsCheck) {
                                if (procStateList.get(i).equals("P")) {
                                    allStoreDestiPath.setCoords(Arrays.asList(
                                            new LatLng(gisaLat, gisaLng),   //gisa
                                            new LatLng(Double.parseDouble(companyLatList.get(i)), Double.parseDouble(companyLngList.get(i))),
                                            new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i))) //destination
                                    ));
                                } else {
                                    allStoreDestiPath.setCoords(Arrays.asList(
                                            new LatLng(gisaLat, gisaLng),
                                            new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i)))
                                    ));
                                }
                            } else {
                                allStoreDestiPath.setCoords(Arrays.asList(
                                        new LatLng(Double.parseDouble(subLatList.get(i)), Double.parseDouble(subLngList.get(i))),
                                        new LatLng(Double.parseDouble(companyLatList.get(i)), Double.parseDouble(companyLngList.get(i)))
                                ));
                            }

                            allStoreDestiPath.setColor(Color.GRAY);
                            allStoreDestiPath.setOutlineColor(Color.GRAY);
                            allStoreDestiPath.setOutlineWidth(1);
                            allStoreDestiPath.setMap(naverMap);
                            pathList.add(allStoreDestiPath);
                        }
                    }
                    // Destination(to home) Marker Setting
                    destination = new Marker();
                    destination.setPosition(new LatLng(destiLat, destiLng));
                    destination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
                    destination.setMap(naverMap);

                    // Store(from restaurants) Marker Setting
                    store = new Marker();
                    store.setPosition(new LatLng(storeLat, storeLng));
                    store.setCaptionText(storeName);
                    store.setCaptionTextSize(16f);
                    store.setCaptionColor(Color.RED);
                    store.setCaptionAlign(Align.Top);
                    store.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
                    store.setMap(naverMap);

                    storeDestiPath = new PathOverlay();
                    storeDestiPath.setCoords(Arrays.asList(
                            new LatLng(storeLat, storeLng),     //store
                            new LatLng(destiLat, destiLng)
                    ));
                    storeDestiPath.setColor(Color.RED);
                    storeDestiPath.setOutlineColor(Color.RED);
                    storeDestiPath.setOutlineWidth(1);
                    storeDestiPath.setMap(naverMap);

                } else {
                    // When checked, only the other orders are detached. The current order's
                    // markers, its red paths and the rider marker stay on the map.
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all_checked));
                    removeMapItem();
                }
            }
        });




        // Button event start
        btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the choice under the preference key that matches mapType, so onMapReady
                // opens on the same point next time. The "A" key is compared with "D" and the
                // other key with "S", so each branch writes a value its reader recognizes.
                if (mapType.equals("A")) {
                    mInfo.setSharePreferenceStringValue(Tab01NaverMap.this, mInfo.getPrefMapCenter(), "S");
                }
                else {
                    mInfo.setSharePreferenceStringValue(Tab01NaverMap.this, mInfo.getPrefMapCenterAddr(), "S");
                }
                // scrollTo keeps the current zoom and only pans, with an easing animation.
                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(storeLat, storeLng)).animate(CameraAnimation.Easing);
                naverMap.moveCamera(cameraUpdate);
            }
        });

        btn_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapType.equals("A")) {
                    mInfo.setSharePreferenceStringValue(Tab01NaverMap.this, mInfo.getPrefMapCenter(), "D");
                }
                else {
                    mInfo.setSharePreferenceStringValue(Tab01NaverMap.this, mInfo.getPrefMapCenterAddr(), "D");
                }
                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(destiLat, destiLng)).animate(CameraAnimation.Easing);
                naverMap.moveCamera(cameraUpdate);
            }
        });

    }   //end of mapButtonEvent



    /**
     * Detaches overlays without removing them from the lists. The loop is bounded by
     * pathList.size() and indexes storeList and destinationList with the same i, which holds
     * because all three grow together.
     */
    private void removeMapItem() {
        // 라인, 스토어 마커, 목적지 마커 제거

        for(int i = 0; i < pathList.size(); i++) {
            pathList.get(i).setMap(null);
            storeList.get(i).setMap(null);
            destinationList.get(i).setMap(null);

        }
    }



    /**
     * 지도상 바차 요청
     * @param url
     */
    private void requestListItem(String url)
    {
        // Shows the progress dialog. Both onResponse, after handling, and onFailure dismiss it.
        MyApp.CustomDialog(Tab01NaverMap.this);



        // Builds a new Retrofit client on each call, with the domain as base URL and a logging
        // HTTP client. The prebuilt url string is handed to setBeachaMap as is.
        Retrofit retrofitPolling = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // RestAPI 생성 및 데이터 처리
        RestAPI restAPI = retrofitPolling.create(RestAPI.class);

        Call<List<GetReturn>> callSet = restAPI.setBeachaMap(url);
        callSet.enqueue(new Callback<List<GetReturn>>()
        {
            @Override
            public void onResponse(final Call<List<GetReturn>> call, Response<List<GetReturn>> response)//서버로부터 응답 수신 완료한 경우
            {
                try
                {
                    // Only the first element of the reply is read, and "Y" counts as success. A
                    // null body, an empty list or a missing field throws into the empty catch.
                    // That skips finish(), so the screen stays open, but the dialog is still
                    // dismissed below.
                    List<GetReturn> datas = response.body();
                    if(datas.get(0).getReturn().equals("Y")){
                        mInfo.setTab02Count(Tab01NaverMap.this, 1);
                        if(mInfo.getSharePreferenceBooleanValue(Tab01NaverMap.this, mInfo.getPrefBaechaMessageOnOffFlag(), true)){
                            Toast.makeText(Tab01NaverMap.this, getResources().getString(R.string.baecha_ok), Toast.LENGTH_SHORT).show();
                        }

                        // Speech defaults to off and the toast defaults to on. On first use the
                        // engine is created and speaks in onInit once it reports SUCCESS. Later
                        // calls speak directly, and QUEUE_ADD queues the text behind any speech
                        // already playing.
                        if(mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefBaechaTTSOnOffFlag(), false)){
                            final float rate = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechRate());
                            final float pitch = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechPitch());
                            if(speech == null){
                                speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                                    @Override
                                    public void onInit(int status) {
                                        if(status == TextToSpeech.SUCCESS){
                                            speech.setSpeechRate(rate);
                                            speech.setPitch(pitch);
                                            speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                                        }
                                    }
                                });
                            }
                            else{
                                speech.setSpeechRate(rate);
                                speech.setPitch(pitch);
                                speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                            }
                        }
                    }
                    else{
                        // Example: msg "E12:Already taken" splits into ["E12", "Already taken"]
                        // and the toast shows "Already taken". A message with no ':' is shown
                        // whole.
                        String[] msg = datas.get(0).getMsg().split(":");
                        Toast.makeText(Tab01NaverMap.this, msg[msg.length-1], Toast.LENGTH_SHORT).show();
                    }
                    // Runs after a server refusal as well as after success, so any complete reply
                    // closes the screen.
                    finish();
                }
                catch (Exception e)
                {

                }

                MyApp.CustomDialogDismiss();
            }

            @Override
            public void onFailure(Call<List<GetReturn>> call, Throwable t)//서버로부터 응답 수신 실패한 경우
            {
                MyApp.CustomDialogDismiss();
            }
        });
    }



    /**
     * Public handler for a reply given as a list of maps with "return" and "msg" keys. It produces
     * the same count update, toast, speech and finish() as requestListItem's onResponse, but does
     * not touch the progress dialog. Exceptions are swallowed.
     */
    public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> result)
    {
        Log.e("YJYJ", result.toString());
        try
        {
            if (result.size() > 0)
            {
                // The loop body always reads index 0 and ends with break, so it runs exactly once
                // for any non-empty list.
                for (int i = 0; i < result.size(); i++)
                {
                    if (result.get(0).get("return").equals("Y"))
                    {
                        mInfo.setTab02Count(Tab01NaverMap.this, 1);

                        if(mInfo.getSharePreferenceBooleanValue(Tab01NaverMap.this, mInfo.getPrefBaechaMessageOnOffFlag(), true)){
                            Toast.makeText(Tab01NaverMap.this, getResources().getString(R.string.baecha_ok), Toast.LENGTH_SHORT).show();
                        }


                        if(mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefBaechaTTSOnOffFlag(), false)){
                            final float rate = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechRate());
                            final float pitch = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechPitch());
                            if(speech == null){
                                speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                                    @Override
                                    public void onInit(int status) {
                                        if(status == TextToSpeech.SUCCESS){
                                            speech.setSpeechRate(rate);
                                            speech.setPitch(pitch);
                                            speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                                        }
                                    }
                                });
                            }
                            else{
                                speech.setSpeechRate(rate);
                                speech.setPitch(pitch);
                                speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                            }
                        }

                    }
                    else
                    {
                        String[] msg = result.get(0).get("msg").split(":");
                        Toast.makeText(Tab01NaverMap.this, msg[msg.length-1], Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                }
            }
            else
            {
                if ((result.get(0).get("error")).equalsIgnoreCase("timeout"))
                {
                }
            }
        }
        catch (Exception e)
        {

        }
    }







    /**
     * 지도 ZoomIn, Out
     * @param status
     */
    private void setZoom(int status) {
        // Status 0 zooms in by one level and 1 zooms out by one level, both animated. The move is
        // skipped until onMapReady has set map.
        CameraUpdate cameraUpdate = null;
        switch (status) {
            case 0 : cameraUpdate = CameraUpdate.zoomIn().animate(CameraAnimation.Easing); break;
            case 1 : cameraUpdate = CameraUpdate.zoomOut().animate(CameraAnimation.Easing); break;
        }

        if (map != null) {
            map.moveCamera(cameraUpdate);
        }
    }   //E.O : setZoom


    /**
     * Dispatches the buttons registered in init. Close just finishes, while OK sends the url built
     * in init.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_plus : setZoom(0); break;                 //줌인
            case R.id.btn_minus : setZoom(1); break;                //줌아웃
            case R.id.btn_close : finish(); break;
            // Sends the confirmation. The activity closes only when the reply is parsed without
            // error.
            case R.id.btn_ok: requestListItem(url); break; // 확인 버튼
        }

    }


}   //E.O : Tab01NaverMap
