/*
 * Shows a delivery map on the Naver Map SDK with the rider's position, a store, a destination, red
 * and gray route lines and, optionally, every order at once. init turns the launch intent's extras
 * into coordinates, an order state and parallel per-order arrays, with 0 meaning an absent
 * coordinate. onMapReady draws the first overlays, picks the camera position and installs the
 * toggle_all handler. From onResume to onPause a handler re-posts itself every second to
 * setMyLocation. That method re-reads the rider coordinates through mInfo, rebuilds the rider pin
 * and paths, and applies the tracking mode chosen by the tracking and pin toggles.
 */
package com.gh.goodman.moaman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.LocationTrackingMode;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.NaverMapOptions;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;
import com.naver.maps.map.util.FusedLocationSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both the map-ready callback and the shared click listener. mapButtonEvent later
 * replaces the toggle_all listener that init points here, so until the map is ready a tap on
 * toggle_all reaches onClick, which has no case for it and does nothing.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback,View.OnClickListener {
    /**
     * Null until onMapReady runs, so setZoom, the tracking branch of setMyLocation and onClick
     * check it before touching the camera; timer ticks before that attach their overlays to a null
     * map, so they are not shown.
     */
    private NaverMap map;
    /**
     * Created in onCreate; it consumes its own permission results and becomes the map's location
     * source only once tracking is enabled.
     */
    private FusedLocationSource locationSource;
    /**
     * Singleton obtained in onCreate; it supplies the keys and accessors for the rider
     * coordinates, the zoom level and the map-center values this screen reads and writes.
     */
    private NewMoacallmanInfo mInfo = null;

    /**
     * Rider coordinates, re-read through mInfo on map ready, on every timer tick and on each
     * recenter; they are the first point of every rider path.
     */
    private double gisaLat, gisaLng;
    /**
     * Zero in either coordinate means no store was passed: init leaves the default 0 when an extra
     * is missing or unparseable, and onCreate then hides the store jump button.
     */
    private double storeLat = 0, storeLng = 0;
    /**
     * Destination coordinates under the same zero-means-absent rule; destiLat == 0 also switches
     * the red route to rider-to-store.
     */
    private double destiLat = 0, destiLng = 0;
    /**
     * Never null after init; the value "P" makes the red route pass through the store before the
     * destination.
     */
    private String state = "";

    private TextView titleOldAddrTV = null, titleNewAddrTV = null;
    /**
     * mapType "A" makes the jump buttons write to getPrefMapCenter instead of
     * getPrefMapCenterAddr, "store" makes the store the first camera target, and "position" or
     * "store" force their markers; wherezoom "gisa" starts on the rider instead.
     */
    private String oldAddr, newAddr, mapType, wherezoom, storeName;

    private LinearLayout titleNewAddrLayout = null;
    private Button btn_store, btn_destination;
    private View view_store, view_destination;
    private View view_mine, view_all;

    private ImageView img_all, img_tracking, img_mine;
    private ToggleButton toggle_all, toggle_tracking, toggle_pin;
    private TextView txt_all;


    //maker
    private Marker destination, store, rider, allDestination, allStore;

    /**
     * Red route starting at the rider, rebuilt on map ready and on every timer tick after the
     * previous one is detached.
     */
    private PathOverlay riderStorePath;
    /**
     * Every gray per-order path drawn so far; removeMapItem only detaches these, while
     * setMyLocation detaches and clears them before rebuilding.
     */
    private List<PathOverlay> pathList; // 매장과 목적지 경로
    /**
     * Per-order destination markers; removeMapItem detaches them but keeps them in the list, so
     * each redraw appends new markers after the detached ones.
     */
    private List<Marker> destinationList; // 목적지 리스트
    private List<Marker> storeList; // 매장 리스트

    /**
     * True only between onResume and onPause; the handler re-posts its next tick only while it is
     * true.
     */
    private boolean timerFlag = false;  // 현재 위치 받기 핸들러 flag
    /**
     * Read once in init and again in onCreate; false hides the location controls and skips every
     * rider pin and rider-based path.
     */
    private boolean gpsCheck;   // GPS 체크.
    /**
     * Set by toggle_tracking; setMyLocation reads it on each tick to choose the map's tracking
     * mode.
     */
    private boolean trackingEnabled = false; // 트랙킹 상태
    /**
     * True fixes the heading (Follow mode, compass off); false lets the map rotate with the
     * compass (Face mode).
     */
    private boolean pinFlag = false;

    /**
     * Taken from the "allFlag" extra; it only decides whether the all-orders toggle, its icon, its
     * label and view_all are visible.
     */
    private boolean allFlag;
    /**
     * Parallel arrays split from "-"-joined extras, where index i of each, and of stateList,
     * describes the same order. All of them must be at least as long as strArrTemp_CompanyLat, or
     * the drawing loops throw.
     */
    private String[] strArrTemp_CompanyLat, strArrTemp_CompanyLng, strArrTemp_CompanyName, strArrTemp_SubLat, strArrTemp_SubLng;

    /**
     * Gray paths indexed like the arrays; the loops insert with add(i, ...), which works only
     * because the list is empty when each loop starts.
     */
    private ArrayList<PathOverlay> allStoreDestiPath;
    /**
     * Per-order states parallel to the arrays, where "P" routes that order's gray path through its
     * store; the intent's list replaces this empty default only when company_lat is present.
     */
    private ArrayList<String> stateList = new ArrayList<String>();


    /**
     * One-second polling loop: message 0 starts it and each message 1 redraws the rider and posts
     * the next. The handler is built on the main thread, so the overlay calls run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the flag is false nothing is re-posted, so the chain stops after the tick
            // already queued; removeMessages(0) drops only a pending start message.
            if(timerFlag) {
                switch (msg.what) {
                    case 0: // 현재위치를 구하고 1초 간격 갱신을 시작한다.
                        setMyLocation(false);
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    case 1: // 1초 간격으로 현재위치 구한다.
                        setMyLocation(false);
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                }
            }else{
                timerHandler.removeMessages(0); //GPS 주기적 갱신 중지
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_map);
        mInfo = NewMoacallmanInfo.getInstance();

        // init must run before the GPS check below because it binds toggle_tracking, img_tracking,
        // toggle_pin, view_mine and img_mine.
        init();

        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
        } //뒤로가기 버튼 설정

        // Reuses the fragment if the layout or a restored state already holds one. Otherwise it
        // creates one with tilt gestures and built-in zoom controls off and a minimum zoom of 4;
        // zooming goes through btn_plus and btn_minus instead.
        FragmentManager fm = getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.map_fragment);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(new NaverMapOptions()
                    .mapType(NaverMap.MapType.Basic)
                    .tiltGesturesEnabled(false)
                    .zoomControlEnabled(false)
                    .minZoom(4));
            fm.beginTransaction().add(R.id.map_fragment, mapFragment).commit();
        }

        // The map arrives later through onMapReady; until then map is null and no overlays exist.
        mapFragment.getMapAsync(this);

        // Request code 100 is the code whose result onRequestPermissionsResult hands back to this
        // source.
        locationSource = new FusedLocationSource(this, 100);

        // Without the GPS provider the tracking, pin and my-location controls are hidden, and
        // gpsCheck false also skips the rider markers and rider paths elsewhere.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS 프로바이더 사용가능여부
        gpsCheck = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(gpsCheck == false){
            toggle_tracking.setVisibility(View.GONE);
            img_tracking.setVisibility(View.GONE);
            toggle_pin.setVisibility(View.GONE);
            view_mine.setVisibility(View.GONE);
            img_mine.setVisibility(View.GONE);
        }

        // onMapReady attaches click listeners to these two buttons, so they must be bound before
        // the map callback uses them.
        btn_store = (Button) findViewById(R.id.btn_store);
        view_store = findViewById(R.id.view_store);
        btn_destination = (Button) findViewById(R.id.btn_destination);
        view_destination = findViewById(R.id.view_destination);

        // Uses the values parsed in init: if either store coordinate stayed 0, the store jump
        // button and its companion view are hidden.
        if(storeLat == 0 || storeLng == 0) {
            view_store.setVisibility(View.GONE);
            btn_store.setVisibility(View.GONE);
        }

        // Same rule for the destination: for example, endLat "37.5" with no endLng gives destiLng
        // 0 and hides btn_destination.
        if(destiLat == 0 || destiLng == 0) {
            view_destination.setVisibility(View.GONE);
            btn_destination.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag must be true before the start message is handled, or the handler would drop
        // that message without re-posting.
        timerFlag = true;
        // Clears any tick still queued from before the pause, so resuming never runs two chains at
        // once.
        timerHandler.removeCallbacksAndMessages(null);
        // A delay of 0 posts message 0, which draws the rider at once and starts the one-second
        // repeats.
        timerHandler.sendEmptyMessageDelayed(0,0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loop then stops by itself, because the next tick sees false and posts nothing.
        timerFlag = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The location source returns true when the request code was its own and it handled the
        // result; other codes fall through to the default handling.
        if (locationSource.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Reads the launch intent into fields and binds views; it must run before anything reads the
     * coordinates or these views.
     */
    private void init(){
        Intent it = getIntent();

        // mapType is never null afterwards, so the equals calls in onMapReady and the jump-button
        // listeners cannot fail on it.
        if(it.getStringExtra("mapType") == null){
            mapType = "";
        }else{
            mapType = it.getStringExtra("mapType");
        }
        oldAddr = it.getStringExtra("oldAddr");
        newAddr = it.getStringExtra("newAddr");

        // A missing extra makes parseDouble throw and the catch keeps the default 0. If storeLat
        // parses but storeLng fails, storeLat keeps its value, storeLng stays 0 and storeName is
        // never read.
        try{
            storeLat = Double.parseDouble(it.getStringExtra("storeLat"));
            storeLng = Double.parseDouble(it.getStringExtra("storeLng"));
            storeName = it.getStringExtra("storeName");
        }catch (Exception e){ }

        try{
            destiLat = Double.parseDouble(it.getStringExtra("endLat"));
            destiLng = Double.parseDouble(it.getStringExtra("endLng"));
        }catch (Exception e){}

        // A missing state becomes the empty string, so the later state.equals("P") calls are safe.
        try{ state = it.getStringExtra("state");
            if(state == null) state = "";
        }catch (Exception e){}

        // Only company_lat is tested, so the other coordinate and name extras and
        // company_seq_array must also be present, since split is called on each; for example,
        // "37.51-37.52" gives two orders.
        if(it.getStringExtra("company_lat") != null){
            strArrTemp_CompanyLat = it.getStringExtra("company_lat").split("-");
            strArrTemp_CompanyLng = it.getStringExtra("company_lng").split("-");
            strArrTemp_SubLat = it.getStringExtra("destination_lat").split("-");
            strArrTemp_SubLng = it.getStringExtra("destination_lng").split("-");
            strArrTemp_CompanyName = it.getStringExtra("company_name").split("-");
            it.getStringExtra("company_seq_array").split("-");
            // Its size must match the split arrays, because the drawing loops call
            // stateList.get(i).
            stateList = it.getStringArrayListExtra("stateList");
        }

        wherezoom = it.getStringExtra("wherezoom");
        // Defaults to false, which hides the all-orders controls below.
        allFlag = it.getBooleanExtra("allFlag", false);


        findViewById(R.id.btn_close).setOnClickListener(this);

        titleNewAddrLayout = (LinearLayout) findViewById(R.id.title_newAddr_Layout);
        titleOldAddrTV = (TextView) findViewById(R.id.title_oldAddr);
        titleNewAddrTV = (TextView) findViewById(R.id.title_newAddr);
        view_mine = findViewById(R.id.view_mine);
        view_all = findViewById(R.id.view_all);
        toggle_tracking = (ToggleButton) findViewById(R.id.toggle_tracking);
        toggle_pin = (ToggleButton)findViewById(R.id.toggle_pin);
        toggle_all = (ToggleButton)findViewById(R.id.toggle_all);
        img_all = (ImageView)findViewById(R.id.img_all);
        txt_all = (TextView)findViewById(R.id.txt_all);
        img_tracking = (ImageView)findViewById(R.id.img_tracking);
        img_mine = (ImageView)findViewById(R.id.img_mine);

        // Both my-location views share the onClick case that recenters the camera on the rider.
        view_mine.setOnClickListener(this);
        img_mine.setOnClickListener(this);

        if(allFlag){
            view_all.setVisibility(View.VISIBLE);
            toggle_all.setVisibility(View.VISIBLE);
            img_all.setVisibility(View.VISIBLE);
            txt_all.setVisibility(View.VISIBLE);
        }else{

            view_all.setVisibility(View.GONE);
            toggle_all.setVisibility(View.GONE);
            img_all.setVisibility(View.GONE);
            txt_all.setVisibility(View.GONE);
        }


        // Routed through onClick to setZoom with 0 for plus and 1 for minus.
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);

        //기종별 GPS가 켜져있는지 판단하는 것
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS 프로바이더 사용가능여부
        gpsCheck = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(gpsCheck == false){
            toggle_tracking.setVisibility(View.GONE);
            img_tracking.setVisibility(View.GONE);
            toggle_pin.setVisibility(View.GONE);
            view_mine.setVisibility(View.GONE);
            img_mine.setVisibility(View.GONE);
        }
        // Temporary listener; mapButtonEvent replaces it once the map is ready.
        toggle_all.setOnClickListener(this);
        toggle_tracking.setOnClickListener(this);
        toggle_pin.setOnClickListener(this);

        titleOldAddrTV.setText(oldAddr);
        titleNewAddrTV.setText(newAddr);
        // TextView stores a null text as empty, so a missing newAddr extra also hides the
        // new-address row.
        if(titleNewAddrTV.getText().toString().equals("") || titleNewAddrTV.getText().toString().length() <= 0){
            titleNewAddrLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Draws the first overlays in a fixed order: all-order pins and gray paths, then the rider pin
     * and red route, then the single destination and store pins. It then sets the camera and wires
     * toggle_all; the jump buttons use the naverMap parameter directly.
     */
    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        // 기사위치를 들고와야됨.
        map = naverMap;

        // The rider position comes from the values read through mInfo, not from locationSource.
        gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        // The lists are created here, so removeMapItem and the toggle_all listener assume
        // onMapReady has run, while setMyLocation checks for null instead.
        destinationList = new ArrayList<>();
        storeList = new ArrayList<>();
        pathList = new ArrayList<>();
        allStoreDestiPath = new ArrayList<>();
        // Records "S" as the chosen center under the key selected by mapType, then eases the
        // camera to the store.
        btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 매장
                if(mapType.equals("A")) {
                    mInfo.setSharePreferenceStringValue(MapActivity.this, mInfo.getPrefMapCenter(), "S"); // 중심점 저장.
                }else{
                    mInfo.setSharePreferenceStringValue(MapActivity.this, mInfo.getPrefMapCenterAddr(), "S"); // 중심점 저장.
                }
                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(storeLat, storeLng)).animate(CameraAnimation.Easing);
                naverMap.moveCamera(cameraUpdate);
            }
        });

        // Records "D" as the chosen center the same way, then eases the camera to the destination.
        btn_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 목적지
                if(mapType.equals("A")) {
                    mInfo.setSharePreferenceStringValue(MapActivity.this, mInfo.getPrefMapCenter(), "D"); // 중심점 저장.
                }else{
                    mInfo.setSharePreferenceStringValue(MapActivity.this, mInfo.getPrefMapCenterAddr(), "D"); // 중심점 저장.
                }
                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(destiLat, destiLng)).animate(CameraAnimation.Easing);
                naverMap.moveCamera(cameraUpdate);
            }
        });

        // Draws one destination pin, one red-captioned store pin and one gray path per order;
        // nothing is drawn when no company_lat extra was passed.
        if(strArrTemp_CompanyLat != null){
            for(int i=0;i < strArrTemp_CompanyLat.length; i++){

                allDestination = new Marker();
                allDestination.setPosition(new LatLng(Double.parseDouble(strArrTemp_SubLat[i]),  Double.parseDouble(strArrTemp_SubLng[i])));
                allDestination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
                allDestination.setMap(naverMap);
                destinationList.add(allDestination);

                //store 핀 추가
                allStore = new Marker();
                allStore.setPosition(new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]),Double.parseDouble(strArrTemp_CompanyLng[i])));
                allStore.setCaptionText(strArrTemp_CompanyName[i]);
                allStore.setCaptionTextSize(16);
                allStore.setCaptionColor(Color.RED);
                allStore.setCaptionAlign(Align.Top);
                allStore.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
                allStore.setMap(naverMap);
                storeList.add(allStore);

                // Gray path rule: with GPS and state "P", rider → store → destination; with GPS
                // and any other state (an empty one, for example), rider → destination; without
                // GPS, destination → store.
                allStoreDestiPath.add(i, new PathOverlay());
                if(gpsCheck){
                    if(stateList.get(i).equals("P")) {
                        allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])),
                                new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]))
                        ));
                    }else{
                        allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]))

                        ));
                    }
                }else{
                    allStoreDestiPath.get(i).setCoords(Arrays.asList(
                            new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i])),
                            new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]))
                    ));
                }

                allStoreDestiPath.get(i).setColor(Color.GRAY);
                allStoreDestiPath.get(i).setOutlineColor(Color.GRAY);
                allStoreDestiPath.get(i).setOutlineWidth(1);
                allStoreDestiPath.get(i).setMap(naverMap);
                // pathList and allStoreDestiPath now hold the same overlays, so detaching through
                // either one removes them.
                pathList.add(allStoreDestiPath. get(i));
            }
        }


        // 현재위치 라이더 핀 추가
        if(gpsCheck){
            // A marker left by a timer tick that ran before the map was ready is detached, so only
            // one rider pin remains.
            if(rider != null){
                rider.setMap(null);
            }

            rider = new Marker();
            rider.setPosition(new LatLng(gisaLat, gisaLng));
            rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
            rider.setMap(naverMap);

            // 기존 경로 삭제 후 그리기
            try {
                // riderStorePath is null when no timer tick has built one yet; the exception that
                // follows is caught and printed, so drawing continues.
                riderStorePath.setMap(null);
            } catch (Exception e) {

                e.printStackTrace();
            }

            riderStorePath = new PathOverlay();

            // Red route rule: destiLat 0 gives rider → store; otherwise state "P" gives rider →
            // store → destination, and any other state gives rider → destination.
            if(destiLat == 0){ // 현재위치에서 매장 (매장 마커가 없어진 상황)
                riderStorePath.setCoords(Arrays.asList(
                        new LatLng(gisaLat, gisaLng),
                        new LatLng(storeLat, storeLng)
                ));
            }else{

                if(!gpsCheck){ // gps 사용 안함
                    riderStorePath.setCoords(Arrays.asList(
                            new LatLng(gisaLat, gisaLng),
                            new LatLng(destiLat, destiLng)
                    ));
                }else{
                    if(state.equals("P")){
                        riderStorePath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(storeLat, storeLng),
                                new LatLng(destiLat, destiLng)
                        ));
                    }else{
                        riderStorePath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(destiLat, destiLng)
                        ));
                    }
                }
            }

            // Red route with a 1-pixel outline, distinct from the gray per-order paths.
            riderStorePath.setColor(Color.RED);
            riderStorePath.setOutlineColor(Color.RED);
            riderStorePath.setOutlineWidth(1);
            riderStorePath.setMap(naverMap);
        }

        // 도착 핀 추가
        if(destiLat != 0 || mapType.equals("position")){
            // Drawn when destiLat is non-zero, or whenever mapType is "position" even if destiLat
            // is 0.
            destination = new Marker();
            destination.setPosition(new LatLng(destiLat,destiLng));
            destination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
            destination.setMap(naverMap);
        }

        //store 핀 추가
        if(storeLat != 0 || mapType.equals("store")) {
            // Caption is storeName in red above the pin; drawn for a non-zero storeLat, or
            // whenever mapType is "store".
            store = new Marker();
            store.setPosition(new LatLng(storeLat, storeLng));
            store.setCaptionText(storeName);
            store.setCaptionTextSize(16);
            store.setCaptionColor(Color.RED);
            store.setCaptionAlign(Align.Top);
            store.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
            store.setMap(naverMap);
        }
        // Zoom stays 16 when the saved zoom string is missing or does not parse; a saved "14.5",
        // for example, gives 14.5.
        double zoom = 16;
        try {
            zoom = Double.parseDouble(mInfo.getSharePreferenceStringValue(MapActivity.this,mInfo.getPrefZoomLevel()));
        } catch (Exception e) {}

        CameraUpdate cameraUpdate;
        // Camera target priority: wherezoom "gisa" means the rider, then mapType "store" means the
        // store, and otherwise the destination, which is (0, 0) when none was passed.
        if("gisa".equals(wherezoom)){
            cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(gisaLat, gisaLng), zoom);
        }else if(mapType.equals("store")){
            cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(storeLat, storeLng), zoom);
        }else{
            cameraUpdate = CameraUpdate.scrollAndZoomTo(new LatLng(destiLat, destiLng), zoom);
        }

        naverMap.moveCamera(cameraUpdate);

        // Must run after the lists are created above, because its listener appends to them.
        mapButtonEvent(naverMap);
    }

    /**
     * Replaces the toggle_all listener: unchecked means show all orders by redrawing everything,
     * and checked means hide the per-order pins and paths.
     */
    private void mapButtonEvent(final NaverMap naverMap){
        // toggle_all , toggle_closest
        toggle_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each unchecked tap first detaches the existing per-order overlays and then
                // redraws them, so repeated taps never stack visible duplicates.
                if(toggle_all.isChecked() == false) { // 전체 핀
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all));

                    removeMapItem();

                    if (gpsCheck == true) {
                        // Rebuilds the rider pin and red route only when no rider marker exists;
                        // after onMapReady or any tick with GPS on, rider is set and this block is
                        // skipped.
                        if(rider == null) {
                            rider = new Marker();
                            rider.setPosition(new LatLng(gisaLat, gisaLng));
                            rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
                            rider.setMap(naverMap);

                            riderStorePath = new PathOverlay();

                            if(destiLat == 0){ // 현재위치에서 매장 (매장 마커가 없어진 상황)
                                riderStorePath.setCoords(Arrays.asList(
                                        new LatLng(gisaLat, gisaLng),
                                        new LatLng(storeLat, storeLng)
                                ));
                            }else{

                                if(!gpsCheck){ // gps 사용 안함
                                    riderStorePath.setCoords(Arrays.asList(
                                            new LatLng(gisaLat, gisaLng),
                                            new LatLng(destiLat, destiLng)
                                    ));
                                }else{
                                    if(state.equals("P")){
                                        riderStorePath.setCoords(Arrays.asList(
                                                new LatLng(gisaLat, gisaLng),
                                                new LatLng(storeLat, storeLng),
                                                new LatLng(destiLat, destiLng)
                                        ));
                                    }else{
                                        riderStorePath.setCoords(Arrays.asList(
                                                new LatLng(gisaLat, gisaLng),
                                                new LatLng(destiLat, destiLng)
                                        ));
                                    }
                                }
                            }
                            riderStorePath.setColor(Color.RED);
                            riderStorePath.setOutlineColor(Color.RED);
                            riderStorePath.setOutlineWidth(1);
                            riderStorePath.setMap(naverMap);

                        }
                    }

                    // A fresh list lets the loop below insert at index i from zero; the old paths
                    // stay in pathList, already detached.
                    allStoreDestiPath = new ArrayList<PathOverlay>();

                    if(strArrTemp_CompanyLat != null){
                        for(int i=0;i < strArrTemp_CompanyLat.length; i++){

                            allDestination = new Marker();
                            allDestination.setPosition(new LatLng(Double.parseDouble(strArrTemp_SubLat[i]),  Double.parseDouble(strArrTemp_SubLng[i])));
                            allDestination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
                            allDestination.setMap(naverMap);
                            // destinationList and storeList keep the detached markers from earlier
                            // rounds, so each unchecked tap adds one more entry per order.
                            destinationList.add(allDestination);

                            //store 핀 추가
                            allStore = new Marker();
                            allStore.setPosition(new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]),Double.parseDouble(strArrTemp_CompanyLng[i])));
                            allStore.setCaptionText(strArrTemp_CompanyName[i]);
                            allStore.setCaptionTextSize(16);
                            allStore.setCaptionColor(Color.RED);
                            allStore.setCaptionAlign(Align.Top);
                            allStore.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
                            allStore.setMap(naverMap);
                            storeList.add(allStore);

                            allStoreDestiPath.add(i, new PathOverlay());
                            if(gpsCheck){
                                if(stateList.get(i).equals("P")) {
                                    allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                            new LatLng(gisaLat, gisaLng),
                                            new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])),
                                            new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]))
                                    ));
                                }else{

                                    allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                            new LatLng(gisaLat, gisaLng),
                                            new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]))

                                    ));
                                }
                            }else{ // 없을 경우
                                allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                        new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i])),
                                        new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]))
                                ));
                            }

                            allStoreDestiPath.get(i).setColor(Color.GRAY);
                            allStoreDestiPath.get(i).setOutlineColor(Color.GRAY);
                            allStoreDestiPath.get(i).setOutlineWidth(1);
                            allStoreDestiPath.get(i).setMap(naverMap);
                            pathList.add(allStoreDestiPath.get(i));
                        }
                    }

                    // 도착 핀 추가
                    if(destiLat != 0){
                        // The previous single markers are detached before replacement, so only one
                        // destination pin and one store pin are shown.
                        if(destination != null) destination.setMap(null);
                        destination = new Marker();
                        destination.setPosition(new LatLng(destiLat,destiLng));
                        destination.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
                        destination.setMap(naverMap);
                    }

                    //store 핀 추가
                    if(storeLat != 0) {
                        if(store != null) store.setMap(null);
                        store = new Marker();
                        store.setPosition(new LatLng(storeLat, storeLng));
                        store.setCaptionText(storeName);
                        store.setCaptionTextSize(16);
                        store.setCaptionColor(Color.RED);
                        store.setCaptionAlign(Align.Top);
                        store.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
                        store.setMap(naverMap);
                    }
                } else{
                    // Checked hides only the per-order overlays; the rider pin, the red route and
                    // the single store and destination pins stay.
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all_checked));
                    removeMapItem();
                }
            }
        });

    }

    /**
     * Detaches without clearing, so the lists still hold their overlays afterwards; it needs the
     * lists that onMapReady creates.
     */
    private void removeMapItem(){
        //기존 핀과 경로 지우기

        for(int i = 0; i < pathList.size(); i++) {
            pathList.get(i).setMap(null);
        }

        for(int i = 0; i < storeList.size(); i++) {
            storeList.get(i).setMap(null);
        }

        for(int i = 0; i < destinationList.size(); i++) {
            destinationList.get(i).setMap(null);
        }
    }

    // 지도 확대, 축소
    private void setZoom(int zoomType) {
        // Called only with 0 (zoom in) or 1 (zoom out) from onClick; both steps animate with
        // easing.
        CameraUpdate cameraUpdate = null ;

        switch (zoomType){
            // 유저 확대 버튼 클릭
            case 0:
                cameraUpdate = CameraUpdate.zoomIn().animate(CameraAnimation.Easing);
                break;
            // 유저 축소 버튼 클릭
            case 1:
                cameraUpdate = CameraUpdate.zoomOut().animate(CameraAnimation.Easing);
                break;
        }
        // Before the map is ready a zoom tap is ignored.
        if (map != null) {
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Runs every second from the timer and after each tracking or pin change. It re-reads the
     * rider position and, when GPS is on, rebuilds the rider pin and paths from scratch; then it
     * applies the tracking mode.
     */
    private void setMyLocation(boolean moveFlag){ // 나의 위치 변경
        gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        // 나의 위치가 바뀜에 따라서 맵 갱신
        if(gpsCheck == true) {
            try {
                // The rider pin is recreated rather than moved, so the old one is detached first
                // on every tick.
                if(rider != null){
                    rider.setMap(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 핀 그린다. 그냥
            rider = new Marker();
            rider.setPosition(new LatLng(gisaLat, gisaLng));
            rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
            rider.setMap(map);

            // 기존 경로 삭제 후 그리기
            try {
                if(riderStorePath != null){
                    riderStorePath.setMap(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both lists are cleared because they share the same path objects, and clearing lets
            // the loop below refill allStoreDestiPath from index 0.
            if(allStoreDestiPath != null && allStoreDestiPath.size() > 0){
                for(int i = 0; i < allStoreDestiPath.size(); i++) {
                    allStoreDestiPath.get(i).setMap(null);
                }
                allStoreDestiPath.clear();
            }

            if(pathList != null && pathList.size() > 0){

                for(int i = 0; i < pathList.size(); i++) {
                    pathList.get(i).setMap(null);
                }
                pathList.clear();
            }
            //toggle_all , toggle_closest
            if(toggle_all.isChecked()==false){ // 매장별 핀 그리기
                // With toggle_all unchecked, the gray paths are rebuilt from the new rider
                // position using the onMapReady rule while markers stay as they are; with it
                // checked, the paths just removed stay off.
                if(allStoreDestiPath != null && strArrTemp_CompanyLat != null){
                    for(int i=0;i < strArrTemp_CompanyLat.length; i++){

                        allStoreDestiPath.add(i, new PathOverlay());
                        if(gpsCheck){
                            if(stateList.get(i).equals("P")) {
                                allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                        new LatLng(gisaLat, gisaLng),
                                        new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])),
                                        new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]))
                                ));
                            }else{

                                allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                        new LatLng(gisaLat, gisaLng),
                                        new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]))

                                ));
                            }
                        }else{ // 없을 경우
                            allStoreDestiPath.get(i).setCoords(Arrays.asList(
                                    new LatLng(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i])),
                                    new LatLng(Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]))
                            ));
                        }

                        allStoreDestiPath.get(i).setColor(Color.GRAY);
                        allStoreDestiPath.get(i).setOutlineColor(Color.GRAY);
                        allStoreDestiPath.get(i).setOutlineWidth(1);
                        allStoreDestiPath.get(i).setMap(map);
                        pathList.add(allStoreDestiPath.get(i));
                    }
                }

            }
            // Rebuilt every tick so its first point follows the rider; while map is null it stays
            // unattached.
            riderStorePath = new PathOverlay();

            if(destiLat == 0){ // 현재위치에서 매장 (매장 마커가 없어진 상황)
                riderStorePath.setCoords(Arrays.asList(
                        new LatLng(gisaLat, gisaLng),
                        new LatLng(storeLat, storeLng)
                ));
            }else{

                if(!gpsCheck){ // gps 사용 안함
                    riderStorePath.setCoords(Arrays.asList(
                            new LatLng(gisaLat, gisaLng),
                            new LatLng(destiLat, destiLng)
                    ));
                }else{
                    if(state.equals("P")){
                        riderStorePath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(storeLat, storeLng),
                                new LatLng(destiLat, destiLng)
                        ));
                    }else{
                        riderStorePath.setCoords(Arrays.asList(
                                new LatLng(gisaLat, gisaLng),
                                new LatLng(destiLat, destiLng)
                        ));
                    }
                }
            }
            riderStorePath.setColor(Color.RED);
            riderStorePath.setOutlineColor(Color.RED);
            riderStorePath.setOutlineWidth(1);
            riderStorePath.setMap(map);
        }

        // Runs on every tick, so the tracking mode and the compass setting are reapplied each
        // second from trackingEnabled and pinFlag.
        if (trackingEnabled && map != null) {
            map.setLocationSource(locationSource);
            /*카메라의 이동 모드를 설정한다.
            mode - None : 아무 모드도 설정되지 않습니다.
              Follow : 자동으로 현재 위치를 따라 이동
              Face : 자동으로 현재 위치를 따라 이동하면서, 지도의 방향을 현재 나침반 센서가 가리키는 방향과 일치하게 회전
            */

            if (pinFlag) { // 방향을 고정 시킴.
                // Follow keeps the camera on the position without rotating it, so the compass is
                // turned off.
                map.setLocationTrackingMode(LocationTrackingMode.Follow);
                locationSource.setCompassEnabled(false);
            }else{ // 방향이 고정이 아님.
                // Face rotates the map to the compass heading, which needs the compass on.
                map.setLocationTrackingMode(LocationTrackingMode.Face);
                locationSource.setCompassEnabled(true);
            }
        } else if (map != null) {
            // With tracking off the camera stops following, but the location source set earlier
            // stays attached.
            map.setLocationTrackingMode(LocationTrackingMode.None);
        }
    }

    /**
     * Shared handler for the close, zoom, my-location, pin and tracking controls; mapButtonEvent
     * handles toggle_all once the map is ready.
     */
    @Override
    public void onClick(View v) {

        CameraUpdate cameraUpdate; // 카메라 업데이트 객체.

        switch(v.getId()){
            // 현재위치
            case R.id.view_mine :
            case R.id.img_mine:
                // Re-reads the rider coordinates so the jump uses the latest values even between
                // timer ticks.
                gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
                gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());
                cameraUpdate = CameraUpdate.scrollTo(new LatLng(gisaLat, gisaLng)).animate(CameraAnimation.Easing);
                if (map != null) {
                    map.moveCamera(cameraUpdate);
                }
                break;
            // 종료
            case R.id.btn_close:
                finish();// 화면 내리기
                break;

            // 지도 방향 고정 토글
            case R.id.toggle_pin:
                // view_mine turns blue while the heading is fixed; this toggle is visible only in
                // tracking mode.
                if(toggle_pin.isChecked()){
                    view_mine.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_blue));

                    pinFlag = true;
                    Toast.makeText(this,"지도 방향 고정",Toast.LENGTH_SHORT).show();
                }else{
                    view_mine.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_black90));
                    pinFlag = false;
                    Toast.makeText(this,"지도 방향 고정 해제",Toast.LENGTH_SHORT).show();
                }
                // Applies the new mode at once instead of waiting up to a second for the next
                // tick.
                setMyLocation(false);
                break;

            // 트래킹 모드 토글
            case R.id.toggle_tracking:
                // Enabling tracking shows the pin toggle and hides img_mine, because the camera
                // then follows the position itself.
                if(toggle_tracking.isChecked()){
                    Toast.makeText(this,"트래킹 모드가 설정되었습니다",Toast.LENGTH_SHORT).show();
                    view_mine.setBackground(getResources().getDrawable(R.drawable.background_circle_black90));
                    img_tracking.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_blue));
                    toggle_pin.setVisibility(View.VISIBLE);
                    img_mine.setVisibility(View.GONE);
                    trackingEnabled = true;
                }else{
                    Toast.makeText(this,"트래킹 모드가 해제되었습니다",Toast.LENGTH_SHORT).show();
                    view_mine.setBackground(getResources().getDrawable(R.drawable.background_circle_blue));
                    img_tracking.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_black90));
                    toggle_pin.setVisibility(View.GONE);
                    img_mine.setVisibility(View.VISIBLE);
                    trackingEnabled = false;
                    // Turning tracking off recenters the camera once on the rider's position,
                    // since it no longer follows.
                    gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
                    gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());
                    cameraUpdate = CameraUpdate.scrollTo(new LatLng(gisaLat, gisaLng)).animate(CameraAnimation.Easing);
                    if (map != null) {
                        map.moveCamera(cameraUpdate);
                    }

                }
                // Applies the new tracking state at once, which sets the map mode to Follow, Face
                // or None.
                setMyLocation(false);

                break;
            // plus
            case R.id.btn_plus:
                setZoom(0);
                break;
            // minus
            case R.id.btn_minus:
                setZoom(1);
                break;
        }

    }
}
