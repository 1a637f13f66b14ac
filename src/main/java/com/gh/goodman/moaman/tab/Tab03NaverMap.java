/*
 * Shows a store marker, a destination marker and a straight red line between them, plus a rider
 * marker placed at coordinates stored in preferences. onCreate reads the intent extras in init,
 * reuses or adds the map fragment, and waits for onMapReady, which positions the camera and draws
 * the overlays. While the activity is resumed, timerHandler calls setMyLocation once a second.
 * That method rereads the stored coordinates, applies the tracking mode chosen by the two toggles
 * and redraws the rider marker. When GPS is off at creation, the tracking controls are hidden and
 * no rider marker is drawn.
 */
package com.gh.goodman.moaman.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.gh.goodman.moaman.R;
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

import java.util.Arrays;

public class Tab03NaverMap extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener  {

    private NewMoacallmanInfo mInfo = null;

    private String storeName;
    private String oldAddr;
    private String newAddr;
    /**
     * In onMapReady, "A" centres the camera on the store and "B" on the destination.
     */
    private String mapType;
    private double storeLat;
    private double storeLng;
    private double destiLat;
    private double destiLng;
    /**
     * Rider position, reread from preferences before each use rather than taken from the location
     * source.
     */
    private double gisaLat;
    private double gisaLng;

    private TextView titleOldAddrTV;
    private TextView titleNewAddrTV;
    private LinearLayout titleNewAddrLayout;

    /**
     * toggle_tracking switches location tracking on and off. toggle_pin is visible only while
     * tracking and chooses between the Follow and Face modes.
     */
    private ToggleButton toggle_tracking, toggle_pin;
    private ImageView img_tracking, img_mine;
    private View view_mine;

    /**
     * Replaced by a new Marker on every setMyLocation call while gpsCheck is true.
     */
    private Marker rider;
    private boolean gpsCheck;
    /**
     * setMyLocation reads trackingEnabled and pinFlag, and timerFlag decides whether the
     * one-second refresh keeps running.
     */
    private boolean trackingEnabled = false;
    private boolean pinFlag = false;
    private boolean timerFlag = false;

    /**
     * Both message codes lead to the same refresh, and ROLLBACK_MSG is only posted from onResume.
     */
    private static final int ROLLBACK_MSG = 0;
    private static final int ROLLBACK_MSG_NEXT = 1;

    private FusedLocationSource locationSource;
    /**
     * Null until onMapReady runs, so every camera call checks it first.
     */
    private NaverMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fab);

        mInfo = NewMoacallmanInfo.getInstance();
        init();

        FragmentManager fm = getSupportFragmentManager();
        MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.map_fragment);
        // After a recreation the fragment already exists and is reused. Only a newly made one gets
        // these options: no tilt gestures, no zoom controls and a minimum zoom of 4.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(new NaverMapOptions()
                    .tiltGesturesEnabled(false)
                    .zoomControlEnabled(false)
                    .minZoom(4)
            );
            fm.beginTransaction().add(R.id.map_fragment, mapFragment).commit();
        }
        // onMapReady runs later, so map and the overlays do not exist yet during the rest of
        // onCreate.
        mapFragment.getMapAsync(this);



        locationSource = new FusedLocationSource(this, LOCATION_PERMISSION_REQUEST_CODE);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS state is read only once, so turning GPS on afterwards brings back neither the hidden
        // controls nor the rider marker.
        gpsCheck = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!gpsCheck){
            toggle_tracking.setVisibility(View.GONE);
            img_tracking.setVisibility(View.GONE);
            toggle_pin.setVisibility(View.GONE);
            view_mine.setVisibility(View.GONE);
            img_mine.setVisibility(View.GONE);
        }

    }



    @Override
    protected void onResume() {
        super.onResume();


        timerFlag = true;
        // Clearing pending messages first keeps a single refresh chain, even after a quick pause
        // and resume. The chain then starts at once with ROLLBACK_MSG.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.sendEmptyMessageDelayed(ROLLBACK_MSG,0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The chain stops at its next tick because the handler no longer reposts.
        timerFlag = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The location source handles its own request code (100) and consumes that result, and
        // other codes go to the default handling.
        if (locationSource.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // Refreshes the rider position every second while the screen is in the foreground.
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(Message msg) {
            // Each tick posts the next one a second later. Once timerFlag is false nothing is
            // reposted, so the loop ends.
            if (timerFlag == true) {
                switch (msg.what) {

                    case ROLLBACK_MSG:
                        setMyLocation(false);
                        timerHandler.sendEmptyMessageDelayed(ROLLBACK_MSG_NEXT,1000);
                        break;

                    case ROLLBACK_MSG_NEXT:
                        setMyLocation(false);
                        timerHandler.sendEmptyMessageDelayed(ROLLBACK_MSG_NEXT,1000);
                        break;

                }
            } else {
                timerHandler.removeMessages(ROLLBACK_MSG);
            }
        }
    };

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 100;

    private void init() {

        Intent intent = getIntent();
        oldAddr = intent.getStringExtra("oldAddr");
        newAddr = intent.getStringExtra("newAddr");

        // These extras must hold numeric text, because a missing or non-numeric value makes
        // parseDouble throw and onCreate fails.
        storeLat = Double.parseDouble(intent.getStringExtra("storeLat"));
        storeLng = Double.parseDouble(intent.getStringExtra("storeLng"));

        destiLat = Double.parseDouble(intent.getStringExtra("endLat"));
        destiLng = Double.parseDouble(intent.getStringExtra("endLng"));

        storeName = intent.getStringExtra("storeName");
        mapType = intent.getStringExtra("mapType");


        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        view_mine = (View) findViewById(R.id.view_mine);
        img_mine = (ImageView) findViewById(R.id.img_mine);
        img_tracking = (ImageView) findViewById(R.id.img_tracking);
        toggle_tracking = (ToggleButton) findViewById(R.id.toggle_tracking);
        toggle_pin = (ToggleButton) findViewById(R.id.toggle_pin);

        view_mine.setOnClickListener(this);
        img_mine.setOnClickListener(this);
        toggle_tracking.setOnClickListener(this);
        toggle_pin.setOnClickListener(this);



        titleNewAddrLayout = (LinearLayout) findViewById(R.id.title_newAddr_Layout);
        titleOldAddrTV = (TextView) findViewById(R.id.title_oldAddr);
        titleNewAddrTV = (TextView) findViewById(R.id.title_newAddr);
        titleOldAddrTV.setText(oldAddr);
        titleNewAddrTV.setText(newAddr);

        // The new-address row is hidden when its text is empty. This also covers a missing extra,
        // because setText(null) shows empty text.
        if (titleNewAddrTV.getText().toString().equals("") || titleNewAddrTV.getText().toString().length() <= 0) {
            titleNewAddrLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        map = naverMap;

        // The stored float coordinates are widened to double.
        gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        // 16.0 is kept when the stored zoom is absent or not a number. A stored "14.5" moves the
        // camera to zoom 14.5.
        double zoomLevel = 16.0;
        try {
            zoomLevel = Double.parseDouble(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefZoomLevel()));
        } catch (Exception e) {
        }

        // Any other mapType leaves the camera at the map's starting position.
        if (mapType.equals("A")) {
            naverMap.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(storeLat, storeLng ), zoomLevel));
        } else if (mapType.equals("B")) {
            naverMap.moveCamera(CameraUpdate.scrollAndZoomTo(new LatLng(destiLat, destiLng), zoomLevel));
        }

        final Marker marker = new Marker();
        marker.setPosition(new LatLng(destiLat, destiLng));
        marker.setIcon(OverlayImage.fromResource(R.drawable.icon_map_destination));
        marker.setMap(naverMap);

        final Marker marker2 = new Marker();
        marker2.setPosition(new LatLng(storeLat, storeLng));
        marker2.setCaptionText(storeName);
        marker2.setCaptionTextSize(16);
        marker2.setCaptionColor(Color.RED);
        marker2.setCaptionAlign(Align.Top);
        marker2.setIcon(OverlayImage.fromResource(R.drawable.icon_map_store));
        marker2.setMap(naverMap);

        // The path is a straight two-point line from the store to the destination, not a road
        // route.
        PathOverlay pathOverlay = new PathOverlay();
        pathOverlay.setCoords(Arrays.asList(
                new LatLng(storeLat, storeLng),
                new LatLng(destiLat, destiLng)
        ));
        pathOverlay.setColor(Color.RED);
        pathOverlay.setOutlineColor(Color.RED);
        pathOverlay.setOutlineWidth(1);
        pathOverlay.setMap(naverMap);


        // The rider marker starts at the stored coordinates, and setMyLocation replaces it each
        // second.
        if (gpsCheck){
            rider = new Marker();
            rider.setPosition(new LatLng(gisaLat, gisaLng));
            rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
            rider.setMap(naverMap);
        }

    }


    /**
     * 0 zooms in and 1 zooms out, both with easing. Only btn_plus and btn_minus call this method.
     */
    private void setZoom(int zoomState) {
        CameraUpdate cameraUpdate = null;
        switch (zoomState) {
            case 0:
                cameraUpdate = CameraUpdate.zoomIn().animate(CameraAnimation.Easing);
                break;

            case 1:
                cameraUpdate = CameraUpdate.zoomOut().animate(CameraAnimation.Easing);
                break;

            default:
                break;
        }

        if (map != null) {
            map.moveCamera(cameraUpdate);
        }


    }

    private void setMyLocation(boolean getCurrentLocation) {
        // Coordinates are reread on every call, so the rider marker follows whatever was last
        // written to preferences.
        gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        // With tracking on, the map takes its position from locationSource. The pin toggle selects
        // Follow without the compass; otherwise the mode is Face with the compass turned on.
        if(trackingEnabled == true && map != null){

            map.setLocationSource(locationSource);
            if (pinFlag) {
                map.setLocationTrackingMode(LocationTrackingMode.Follow);
                locationSource.setCompassEnabled(false);


            } else {
                map.setLocationTrackingMode(LocationTrackingMode.Face);
                locationSource.setCompassEnabled(true);
            }


        } else if (map != null) {
            // With tracking off, the camera goes back to the user's control.
            map.setLocationTrackingMode(LocationTrackingMode.None);
        }

            if (gpsCheck){
                try{
                    // Before onMapReady, rider is still null. The resulting exception is caught
                    // and printed, and the new marker is attached to a null map, so nothing is
                    // drawn yet.
                    rider.setMap(null);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A fresh marker replaces the old one each second instead of the old one being
                // moved.
                rider = new Marker();
                rider.setPosition(new LatLng(gisaLat, gisaLng));
                rider.setIcon(OverlayImage.fromResource(R.drawable.icon_map_rider));
                rider.setMap(map);
            }


    }






    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_plus:
                setZoom(0);
                break;

            case R.id.btn_minus:
                setZoom(1);
                break;

            case R.id.btn_close:
                finish();
                break;

            case R.id.view_mine:
            case R.id.img_mine:
                // Recentres on the stored rider position and keeps the current zoom.
                gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
                gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

                CameraUpdate kcc = CameraUpdate.scrollTo(new LatLng(gisaLat, gisaLng)).animate(CameraAnimation.Easing);

                if (map != null) {
                    map.moveCamera(kcc);
                }


                break;

            case R.id.toggle_pin:
                if (toggle_pin.isChecked()) {
                    view_mine.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_blue));
                    pinFlag = true;
                    Toast.makeText(this, "\uc9c0\ub3c4 \ubc29\ud5a5 \uace0\uc815", Toast.LENGTH_SHORT).show();
                } else {
                      view_mine.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_black90));
                      pinFlag = false;
                     Toast.makeText(this, "\uc9c0\ub3c4 \ubc29\ud5a5 \uace0\uc815 \ud574\uc81c", Toast.LENGTH_SHORT).show();
                }
                // The pin choice takes effect at once, rather than at the next timer tick.
                setMyLocation(false);
                break;

            case R.id.toggle_tracking:

                // Turning tracking on shows the pin toggle and hides the my-location button.
                // Turning it off reverses that and recentres the map on the stored rider position.
                if (toggle_tracking.isChecked()) {
                    Toast.makeText(this, "\ud2b8\ub798\ud0b9 \ubaa8\ub4dc\uac00 \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();


                    view_mine.setBackground(getResources().getDrawable(R.drawable.background_circle_black90));
                    img_tracking.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_blue));
                    toggle_pin.setVisibility(View.VISIBLE);
                    img_mine.setVisibility(View.GONE);
                    trackingEnabled = true ;

                } else {
                    Toast.makeText(this, "\ud2b8\ub798\ud0b9 \ubaa8\ub4dc\uac00 \ud574\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();

                    view_mine.setBackground(getResources().getDrawable(R.drawable.background_circle_blue));
                    img_tracking.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_black90));
                    toggle_pin.setVisibility(View.GONE);
                    img_mine.setVisibility(View.VISIBLE);
                    trackingEnabled = false ;
                    gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
                    gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());
                    CameraUpdate kccclose = CameraUpdate.scrollTo(new LatLng(gisaLat, gisaLng)).animate(CameraAnimation.Easing);
                    if (map != null) {
                        map.moveCamera(kccclose);
                    }


                }
                // Applies the new tracking mode immediately instead of waiting up to a second for
                // the timer.
                setMyLocation(false);
                break;

        }

    }



}
