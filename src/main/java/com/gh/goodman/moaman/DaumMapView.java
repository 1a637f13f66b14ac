/*
 * Shows a map screen for one order: a marker at the destination coordinates from the launching
 * Intent and, when GPS is enabled, a rider marker joined to the destination by a red line. The
 * rider position is re-read from shared preferences about once a second. onCreate reads the extras
 * and builds the views in init and setIDs. onResume draws the markers and starts a Handler loop
 * that calls setMapLocation, and onPause lets that loop end through timerFlag. Optional '-'
 * separated extras add other store/destination pairs joined by gray lines, and the toggles switch
 * between showing those pairs and showing only this order. Tracking mode is kept in both a static
 * flag and a stored preference that setTrackingMarker reads.
 */
package com.gh.goodman.moaman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.util.Timer;
import java.util.TimerTask;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapView;

/**
 * Acts as the map's event and POI listener and as the click listener for the overlay buttons; the
 * sensor callbacks have empty bodies.
 */
public class DaumMapView extends Activity implements MapView.MapViewEventListener,
        MapView.POIItemEventListener, SensorEventListener, View.OnClickListener {

    /**
     * Chooses the destination icon: "store" uses the store icon, "position" uses the destination
     * icon (plus an optional store pair in one toggle state), and any other value uses a blue pin;
     * init never leaves it null.
     */
    private String mapType = "";
    /**
     * Destination coordinates parsed from the endLat/endLng extras; every red line ends at this
     * point.
     */
    private double storeLat;
    private double storeLng;

    /**
     * Holds the last marker built by setOtherTrackingMarker; each call overwrites it.
     */
    private MapPOIItem marker;

    private NewMoacallmanInfo mInfo = null;

    private MapView mapView = null;
    private ViewGroup viewGroup;
    private String oldAddr;
    private String newAddr;
    /**
     * Red line from the most recent setPolyLine call; setMapLocation removes it before drawing a
     * new one, so only the latest red line is tracked here.
     */
    private MapPolyline lineRider;
    /**
     * Last position read from the preference lat/lng keys; 0.0 until the first handler tick reads
     * them.
     */
    double gisaLat;
    double gisaLng;
    /**
     * Whether the GPS provider was enabled when init ran; it is not checked again later.
     */
    boolean gpsCheck;
    /**
     * Keeps the timerHandler loop running. onResume sets it and onPause clears it, so the next
     * queued message ends the loop.
     */
    private boolean timerFlag = false;
    /**
     * Last level reported by onMapViewZoomLevelChanged, reused when the first tick recenters the
     * map; it stays 0 until a change is reported.
     */
    private int zoomLevel = 0;

    /**
     * "destination" or "gisa" chooses where the first tick centers the map; with any other value
     * the map is not recentered.
     */
    private String wherezoom;
    private TextView titleOldAddrTV = null;
    private TextView titleNewAddrTV = null;
    /**
     * Rider marker from the latest setTrackingMarker call; setMapLocation removes it on each tick
     * before adding a replacement.
     */
    private MapPOIItem markerRider;
    private android.widget.ToggleButton toggle_all;
    private android.widget.ToggleButton toggle_tracking;
    private android.widget.ToggleButton toggle_pin;
    private ImageView img_tracking;
    private ImageView img_mine;
    private ImageView img_all;
    private TextView txt_all;
    private android.view.View view_mine;
    private android.view.View view_all;
    /**
     * Static, so all instances share it; compassOnOffFlag records whether tracking mode is on and
     * is mirrored into a stored preference.
     */
    public static boolean compassType;
    public static boolean compassOnOffFlag;
    private LinearLayout title_newAddrLayout = null;
    private Timer timer = null;
    /**
     * Cleared by the one-shot timer three seconds after a map drag ends.
     */
    private boolean touchFlag;
    /**
     * True selects tracking without heading in setTrackingMarker.
     */
    private boolean pinFlag = false;
    /**
     * Parallel arrays split from '-' separated extras. For example, company_lat "37.5-37.6" gives
     * two entries, one per other order. The other arrays need at least as many entries as
     * CompanyLat, because the loops index them by its length. All are null when company_lat is
     * absent, and then no other orders are drawn.
     */
    String[] strArrTemp_CompanyLat;
    String[] strArrTemp_CompanyLng;
    String[] strArrTemp_SubLat;
    String[] strArrTemp_SubLng;
    String[] strArrTemp_CompanyName;
    /**
     * Optional second store point; 0.0 means no store extras were given, which the toggle_all
     * branch tests.
     */
    private double storeLat2 = 0.0;
    private double storeLng2 = 0.0;
    private String storeName;

    /**
     * Read from the allFlag extra; it decides whether the all-orders toggle, icon and label are
     * shown.
     */
    private boolean allFlag = false;
    /**
     * Delay in milliseconds between position refreshes in the timerHandler loop.
     */
    private static int LOCATION_TIME = 1000;


    /**
     * The window feature is requested before setContentView, as Android requires. init runs before
     * setIDs, and only setIDs creates the MapView, so init must not touch mapView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daum_mapview);
        mInfo = NewMoacallmanInfo.getInstance();

        init();
        setIDs();
    }

    private void init() {
        Intent intent = getIntent();
        // Stores "" instead of null, so the later mapType.equals calls cannot throw.
        if (intent.getStringExtra("mapType") == null) {
            mapType = "";
        } else {
            mapType = intent.getStringExtra("mapType");
        }

        oldAddr = intent.getStringExtra("oldAddr");
        newAddr = intent.getStringExtra("newAddr");
        // endLat and endLng are required; parseDouble throws if either is absent or not a number.
        storeLat = Double.parseDouble(intent.getStringExtra("endLat"));
        storeLng = Double.parseDouble(intent.getStringExtra("endLng"));

        // Store extras are optional; only storeLat is checked, so storeLng must come with it.
        if (intent.getStringExtra("storeLat") != null) {
            storeLat2 = Double.parseDouble(intent.getStringExtra("storeLat"));
            storeLng2 = Double.parseDouble(intent.getStringExtra("storeLng"));
            storeName = intent.getStringExtra("storeName");
        }

        // All company extras are read together once company_lat is present, so each of them must
        // be present as well.
        if (intent.getStringExtra("company_lat") != null) {
            strArrTemp_CompanyLat = intent.getStringExtra("company_lat").split("-");
            strArrTemp_CompanyLng = intent.getStringExtra("company_lng").split("-");
            strArrTemp_SubLat = intent.getStringExtra("destination_lat").split("-");
            strArrTemp_SubLng = intent.getStringExtra("destination_lng").split("-");
            strArrTemp_CompanyName = intent.getStringExtra("company_name").split("-");
            intent.getStringExtra("company_seq_array").split("-");
        }

        wherezoom = intent.getStringExtra("wherezoom");

        allFlag = intent.getBooleanExtra("allFlag", false);

        findViewById(R.id.btn_close).setOnClickListener(this);
        title_newAddrLayout = (LinearLayout)findViewById(R.id.title_newAddr_Layout);
        titleOldAddrTV = (TextView) findViewById(R.id.title_oldAddr);
        titleNewAddrTV = (TextView) findViewById(R.id.title_newAddr);

        view_mine = findViewById(R.id.view_mine);
        view_all = findViewById(R.id.view_all);
        toggle_tracking = (android.widget.ToggleButton) findViewById(R.id.toggle_tracking);
        toggle_pin = (android.widget.ToggleButton) findViewById(R.id.toggle_pin);
        toggle_all = (android.widget.ToggleButton) findViewById(R.id.toggle_all);
        img_all = (ImageView) findViewById(R.id.img_all);
        txt_all = (TextView) findViewById(R.id.txt_all);
        img_tracking = (ImageView) findViewById(R.id.img_tracking);
        img_mine = (ImageView) findViewById(R.id.img_mine);
        view_mine.setOnClickListener(this);
        img_mine.setOnClickListener(this);

        if (allFlag) {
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

        LocationManager locationManager= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsCheck = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Without GPS, the tracking toggle, pin toggle and "center on my position" controls are
        // hidden, and no rider marker or line is drawn anywhere.
        if (!gpsCheck) {
            toggle_tracking.setVisibility(View.GONE);
            img_tracking.setVisibility(View.GONE);
            toggle_pin.setVisibility(View.GONE);
            view_mine.setVisibility(View.GONE);
            img_mine.setVisibility(View.GONE);
        }

        // compassType is set to false just before, so type is false: each new screen starts with
        // tracking off and the stored compass flag cleared.
        compassOnOffFlag = false;
        compassType = false;
        boolean type = compassType ? true : false;
        compassOnOffFlag = type;
        compassCheckBox(type);

        toggle_all.setOnClickListener(this);
        toggle_tracking.setOnClickListener(this);
        toggle_pin.setOnClickListener(this);
    }

    /**
     * Writes the given value under the compass preference key, which setTrackingMarker reads on
     * every tick.
     */
    private void compassCheckBox(boolean type) {
        if (type) {
            mInfo.setSharePreferenceBooleanValue(this, mInfo.getPrefCompassOnOffFlag(), true);
        } else {
            mInfo.setSharePreferenceBooleanValue(this, mInfo.getPrefCompassOnOffFlag(), false);
        }
    }

    /**
     * Redraws the whole map on each resume, so markers reflect the current toggle-free default
     * view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mInfo == null) {
            mInfo = NewMoacallmanInfo.getInstance();
        }

        // 타이머 실행
        timerFlag = true;
        // Clearing pending messages first keeps a single refresh loop, even if a message from a
        // paused loop is still queued. Message 0 with delay 0 is handled after onResume returns,
        // on the next pass of the main looper.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.sendEmptyMessageDelayed(0, 0);
        // Clears items drawn by an earlier resume, so a pause/resume cycle does not stack
        // duplicate markers; any exception here is ignored.
        try {
            mapView.removeAllPOIItems();
            mapView.removeAllPolylines();
        } catch (Exception e) {
        }
        if (mapType.equals("store")){
            mapView.addPOIItem(setMarker(titleOldAddrTV.getText().toString(), 10, storeLat, storeLng, R.drawable.icon_map_store));
        } else if ( mapType.equals("position")) {
            mapView.addPOIItem(setMarker(titleOldAddrTV.getText().toString(), 10, storeLat, storeLng, R.drawable.icon_map_destination));
        }else {
            mapView.addPOIItem(setMarker(titleOldAddrTV.getText().toString(), 10, storeLat, storeLng, 0));
        }
        // On the first resume gisaLat/gisaLng are still 0.0. The first tick removes this marker
        // and line through markerRider and lineRider and draws them at the read position.
        if (gpsCheck){
            mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()),1, gisaLat, gisaLng, R.drawable.icon_map_rider));
            mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
        }
        // For each other order: a destination icon named with the gisa name, a store icon named
        // with the company name, and a gray line between them.
        if (strArrTemp_CompanyLat != null) {
            for (int i=0;i<strArrTemp_CompanyLat.length;i++) {
                mapView.addPOIItem(setOtherTrackingMarker(mInfo.getGisaName(this),1, Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), R.drawable.icon_map_destination));
                mapView.addPOIItem(setOtherTrackingMarker(strArrTemp_CompanyName[i],10, Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]), R.drawable.icon_map_store));
                mapView.addPolyline(setOtherPolyLine(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only clears the flag; the next queued message 1 sees false and posts nothing, so the
        // loop stops within about one LOCATION_TIME.
        timerFlag = false;
    }

    /**
     * Schedules a single 3000 ms task on the Timer's background thread that clears touchFlag. A
     * timer is created only when none exists, and timer stays non-null after firing until
     * stopTimer runs, so a new countdown needs a drag start first.
     */
    private void startTimer() {
        try {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        touchFlag = false;
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels any pending countdown and nulls timer so the next startTimer can schedule again.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    @Override
    public void onMapViewInitialized(MapView mapView) {
    }

    @Override
    public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {
    }

    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int i) {
        // Remembered so that recentering keeps the user's last zoom level.
        zoomLevel = i;
    }

    @Override
    public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {
    }

    @Override
    public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {
    }

    @Override
    public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {
    }

    @Override
    public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {
        // Dragging cancels the touch countdown; the drag-end callback restarts it.
        stopTimer();
    }

    @Override
    public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {
        startTimer();
    }

    @Override
    public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType) {
    }

    @Override
    public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint) {
    }

    /**
     * Message 0, sent once per resume, recenters and refreshes; message 1 then repeats every
     * LOCATION_TIME. For example, resume at t=0 gives a centering tick right away, then
     * refresh-only ticks at about 1000 and 2000 ms.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (timerFlag) {
                switch (msg.what) {
                    case 0:
                        setMapLocation(true);
                        timerHandler.sendEmptyMessageDelayed(1, LOCATION_TIME);
                        break;
                    case 1:
                        setMapLocation(false);
                        timerHandler.sendEmptyMessageDelayed(1, LOCATION_TIME);
                        break;
                }
            } else {
                // Removes only message 0; the loop still stops because this branch posts nothing
                // new.
                timerHandler.removeMessages(0);
            }
        };
    };

    /**
     * Message 0 clears touchFlag and posts message 1, which removes any pending message 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler touchTimerHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                touchFlag = false;
                touchTimerHandler.sendEmptyMessageDelayed(1, 0);
            } else {
                touchTimerHandler.removeMessages(0);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the touch timer, then detaches the map from the container that setIDs added it
        // to.
        stopTimer();
        viewGroup.removeAllViews();
    }

    /**
     * Reads the stored float coordinates, widened to double. b is true only for message 0, which
     * also recenters the map.
     */
    private void setMapLocation(boolean b){
        gisaLat = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        gisaLng = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());
        if (b) {
            if (wherezoom.equals("destination")) {
                mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(storeLat, storeLng), zoomLevel, true);
            } else if (wherezoom.equals("gisa")) {
                // Centering on the gisa position falls back to the destination when GPS was off at
                // creation.
                if (gpsCheck) {
                    mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(gisaLat, gisaLng), zoomLevel, true);
                } else {
                    mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(storeLat, storeLng), zoomLevel, true);
                }
            }
        }
        // Removal must happen before setTrackingMarker and setPolyLine run, because those
        // overwrite markerRider and lineRider. In the reverse order the new items would be removed
        // and the old ones left on the map.
        if (gpsCheck) {
            if (markerRider != null) mapView.removePOIItem(markerRider);
            if (lineRider != null) mapView.removePolyline(lineRider);
        }

        if (gpsCheck) {
            mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()), 1, gisaLat, gisaLng, R.drawable.icon_map_rider));
            mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
        }
    }

    /**
     * Returns a new marker on each call without keeping a reference, so only removeAllPOIItems
     * clears it. resId 0 gives a blue pin.
     */
    private MapPOIItem setMarker(String Tag, int tag, double lat, double lon, int resId) {
        MapPOIItem marker = new MapPOIItem();
        marker.setItemName(Tag);
        marker.setTag(tag);
        marker.setMapPoint(MapPoint.mapPointWithGeoCoord(lat, lon));
        if(resId == 0) {
            marker.setMarkerType(MapPOIItem.MarkerType.BluePin); //it's make blue pin
        } else {
            marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); // it's make custom marker
            marker.setCustomImageResourceId(resId);
            marker.setCustomImageAutoscale(false);
            // Anchor (0.5, 1.0) places the bottom-center of the image on the coordinate, so the
            // pin tip marks the spot.
            marker.setCustomImageAnchor(0.5f, 1.0f);
        }
        return marker;
    }

    /**
     * Also stores the line in lineRider as a side effect, which lets setMapLocation remove it on
     * the next tick.
     */
    private MapPolyline setPolyLine(double lat, double lon, double lat1, double lon1) {
        lineRider = new MapPolyline();
        lineRider.setTag(100);
        lineRider.setLineColor(Color.RED);

        lineRider.addPoint(MapPoint.mapPointWithGeoCoord(lat, lon));
        lineRider.addPoint(MapPoint.mapPointWithGeoCoord(lat1, lon1));
        return lineRider;
    }

    /**
     * Gray line that is not kept in a field, so only removeAllPolylines clears it.
     */
    private MapPolyline setOtherPolyLine(double lat, double lon, double lat1, double lon1) {
        MapPolyline line = new MapPolyline();
        line.setTag(100);
        line.setLineColor(Color.GRAY);
        line.addPoint(MapPoint.mapPointWithGeoCoord(lat, lon));
        line.addPoint(MapPoint.mapPointWithGeoCoord(lat1, lon1));
        return line;
    }

    private void setIDs() {
        mInfo = NewMoacallmanInfo.getInstance();
        // The tile cache setting is static and is enabled before the MapView is constructed.
        MapView.setMapTilePersistentCacheEnabled(true);
        mapView = new MapView(this);
        mapView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mapView.setDrawingCacheEnabled(true);
        mapView.buildDrawingCache(true);
        mapView.setMapViewEventListener(this);
        mapView.setPOIItemEventListener(this);
        // Calls zoomIn and then zoomOut right after creation, before any markers exist.
        mapView.zoomIn(true);
        mapView.zoomOut(true);

        findViewById(R.id.btn_close).setOnClickListener(this);
        title_newAddrLayout = (LinearLayout)findViewById(R.id.title_newAddr_Layout);
        titleOldAddrTV = (TextView) findViewById(R.id.title_oldAddr);
        titleNewAddrTV = (TextView) findViewById(R.id.title_newAddr);
        titleOldAddrTV.setText(oldAddr);
        titleNewAddrTV.setText(newAddr);
        // The second address row is hidden when the new address is empty.
        if(titleNewAddrTV.getText().toString().equals("") || titleNewAddrTV.getText().toString().length()<=0){
            title_newAddrLayout.setVisibility(View.GONE);
        }

        view_mine = findViewById(R.id.view_mine);
        view_all = findViewById(R.id.view_all);
        toggle_tracking = (android.widget.ToggleButton) findViewById(R.id.toggle_tracking);
        toggle_pin = (android.widget.ToggleButton) findViewById(R.id.toggle_pin);
        toggle_all = (android.widget.ToggleButton) findViewById(R.id.toggle_all);
        img_all = (ImageView) findViewById(R.id.img_all);
        txt_all = (TextView) findViewById(R.id.txt_all);
        img_tracking = (ImageView) findViewById(R.id.img_tracking);
        img_mine = (ImageView) findViewById(R.id.img_mine);
        view_mine.setOnClickListener(this);
        img_mine.setOnClickListener(this);

        if(mapView == null) {
            Toast.makeText(this, "MapView is Null", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map is placed inside the map_view container; onDestroy empties the same container.
        viewGroup = (ViewGroup)findViewById(R.id.map_view);
        viewGroup.addView(mapView);

        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
    }

    /**
     * Same marker layout as setMarker, but kept in the marker field. It also swaps the built-in
     * location marker for a transparent image and hides it.
     */
    private MapPOIItem setOtherTrackingMarker(String Tag, int tag, double lat, double lon, int resId) {
        marker = new MapPOIItem();
        marker.setItemName(Tag);
        marker.setTag(tag);
        marker.setMapPoint(MapPoint.mapPointWithGeoCoord(lat, lon));
        if(resId == 0) {
            marker.setMarkerType(MapPOIItem.MarkerType.BluePin); //it's make blue pin
        } else {
            marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); // it's make custom marker
            marker.setCustomImageResourceId(resId);
            marker.setCustomImageAutoscale(false);
            marker.setCustomImageAnchor(0.5f, 1.0f);
        }
        mapView.setCustomCurrentLocationMarkerTrackingImage(R.drawable.transparenticon, new MapPOIItem.ImageOffset(15, 0));
        mapView.setShowCurrentLocationMarker(false);
        return marker;
    }

    /**
     * The rider icon is anchored at its center (0.5, 0.5), so the icon sits centered on the
     * position rather than above it.
     */
    private MapPOIItem setTrackingMarker(String Tag, int tag, double lat, double lon, int resId) {
        markerRider = new MapPOIItem();
        markerRider.setItemName(Tag);
        markerRider.setTag(tag);
        markerRider.setMapPoint(MapPoint.mapPointWithGeoCoord(lat, lon));
        if (resId == 0) {
            markerRider.setMarkerType(MapPOIItem.MarkerType.BluePin); //it's make blue pin
        } else {
            markerRider.setMarkerType(MapPOIItem.MarkerType.CustomImage); // it's make custom marker
            markerRider.setCustomImageResourceId(resId);
            markerRider.setCustomImageAutoscale(false);
            markerRider.setCustomImageAnchor(0.5f, 0.5f);
        }

        // Tracking is on if the stored flag (which defaults to compassOnOffFlag when unset) or
        // compassOnOffFlag is true. For example, stored false, compassOnOffFlag true and pinFlag
        // false give TrackingModeOnWithHeading. Because this runs on every tick, the pin and
        // tracking toggles take effect within one LOCATION_TIME.
        if (mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefCompassOnOffFlag(), compassOnOffFlag) || compassOnOffFlag) {
            if (pinFlag) {
                mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);
            } else {
                mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithHeading);
            }
        } else {
            mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOff);
        }
        // Replaces the built-in location marker with a transparent image and hides it, so only the
        // rider POI marks the position.
        mapView.setCustomCurrentLocationMarkerTrackingImage(R.drawable.transparenticon, new MapPOIItem.ImageOffset(15, 0));
        mapView.setShowCurrentLocationMarker(false);
        return markerRider;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_plus:
                setMapZoomLevel(0);
                break;
            case R.id.btn_minus:
                setMapZoomLevel(1);
                break;
            case R.id.toggle_all:
                // Unchecked shows the rider plus every other order's pair, without this order's
                // destination marker. Checked shows only this order, with the rider when GPS is
                // on.
                boolean toggleOn = toggle_all.isChecked();
                if (!toggleOn){
                    img_all.setBackground(getResources().getDrawable(R.drawable.icon_map_all));
                    mapView.removeAllPOIItems();
                    mapView.removeAllPolylines();
                    if (gpsCheck) {
                        mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()),1, gisaLat, gisaLng, R.drawable.icon_map_rider)); // set traking marker
                        mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
                    }
                    if (strArrTemp_CompanyLat != null) {
                        for (int i=0;i<strArrTemp_CompanyLat.length;i++) {
                            mapView.addPOIItem(setOtherTrackingMarker(mInfo.getGisaName(getApplicationContext()),1, Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), R.drawable.icon_map_destination));
                            mapView.addPOIItem(setOtherTrackingMarker(strArrTemp_CompanyName[i],10, Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i]), R.drawable.icon_map_store));
                            mapView.addPolyline(setOtherPolyLine(Double.parseDouble(strArrTemp_SubLat[i]), Double.parseDouble(strArrTemp_SubLng[i]), Double.parseDouble(strArrTemp_CompanyLat[i]), Double.parseDouble(strArrTemp_CompanyLng[i])));
                        }
                    }
                }   else {
                    img_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_map_all_checked));
                    mapView.removeAllPOIItems();
                    mapView.removeAllPolylines();

                    if(mapType.equals("store")){
                        mapView.addPOIItem(setMarker(titleOldAddrTV.getText().toString(),10, storeLat, storeLng, R.drawable.icon_map_store));
                    }else if(mapType.equals("position")){
                        mapView.addPOIItem(setMarker(titleOldAddrTV.getText().toString(),10, storeLat, storeLng, R.drawable.icon_map_destination));
                        // A zero storeLat2 means no store extras were given, so the store marker
                        // and gray link are skipped.
                        if (storeLat2 != 0) {
                            mapView.addPOIItem(setMarker(storeName,10, storeLat2, storeLng2, R.drawable.icon_map_store));
                            mapView.addPolyline(setOtherPolyLine(storeLat, storeLng, storeLat2, storeLng2));
                        }
                    }else{
                        mapView.addPOIItem(setMarker(titleOldAddrTV.getText().toString(),10, storeLat, storeLng, 0));
                    }
                    if (gpsCheck) {
                        mapView.addPOIItem(setTrackingMarker(mInfo.getGisaName(getApplicationContext()),1, gisaLat, gisaLng, R.drawable.icon_map_rider));
                        mapView.addPolyline(setPolyLine(gisaLat, gisaLng, storeLat, storeLng));
                    }
                }
                break;
            case R.id.img_mine:
            case R.id.view_mine:
                // Recenters on the last position read by the handler without changing the zoom
                // level.
                mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(gisaLat, gisaLng), true);
                break;

            case R.id.toggle_pin:
                boolean toggleType = toggle_pin.isChecked();
                if (toggleType) {
                    view_mine.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_blue));
                    // Read by setTrackingMarker on the next tick to choose tracking without
                    // heading.
                    pinFlag = true;
                    Toast.makeText(this, "지도 방향 고정", Toast.LENGTH_SHORT).show();
                } else {
                    view_mine.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_black90));
                    pinFlag = false;
                    Toast.makeText(this, "지도 방향 고정 해제", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toggle_tracking:
                // Turning tracking on shows the pin toggle and hides the centering image; the flag
                // and stored preference are both updated so setTrackingMarker sees the change.
                boolean toggleSet = toggle_tracking.isChecked();
                if (toggleSet) {
                    Toast.makeText(this, "트래킹 모드가 설정되었습니다", Toast.LENGTH_SHORT).show();
                    view_mine.setBackground(getResources().getDrawable(R.drawable.background_circle_black90));
                    img_tracking.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_blue));
                    toggle_pin.setVisibility(View.VISIBLE);
                    img_mine.setVisibility(View.GONE);
                    compassOnOffFlag = true;
                    compassCheckBox(true);
                } else {
                    Toast.makeText(this, "트래킹 모드가 해제되었습니다", Toast.LENGTH_SHORT).show();

                    view_mine.setBackground(getResources().getDrawable(R.drawable.background_circle_blue));
                    img_tracking.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_circle_black90));
                    toggle_pin.setVisibility(View.GONE);
                    img_mine.setVisibility(View.VISIBLE);
                    compassOnOffFlag = false;
                    compassCheckBox(false);
                }
                break;
        }
    }

    /**
     * b 0 (plus button) lowers the level number by one, and any other value raises it; for
     * example, level 3 becomes 2 for plus and 4 for minus.
     */
    private void setMapZoomLevel(int b){
        int i = mapView.getZoomLevel();

        if(b==0){
            mapView.setZoomLevel(i-1, true);
        } else {
            mapView.setZoomLevel(i+1, true);
        }
    }
}
