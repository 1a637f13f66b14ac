// Stand-in for the Daum map SDK (net.daum.mf.map.api), never served by a registry. Own code written from
// the app's callers: it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for MapView: a plain FrameLayout that keeps its centre point, zoom level, tracking mode, POI items
// and polylines. Once attached to a window it calls onMapViewInitialized (posted). A changed zoom level or
// centre is reported to the MapViewEventListener (posted), as the map would after moving. Zoom levels as the
// app uses them: lower is closer; zoomIn() lowers the level by one. A new view is at level 4 with no centre.
// Getters for reading state: getPOIItems(), getPolylines(), getMapCenterPoint(), getZoomLevel(),
// getCurrentLocationTrackingMode(), getSelectedPOIItem(), isShowingCurrentLocationMarker().
package net.daum.mf.map.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public enum CurrentLocationTrackingMode { TrackingModeOff, TrackingModeOnWithoutHeading, TrackingModeOnWithHeading }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);

        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);

        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);

        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);

        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);

        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);

        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);

        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);

        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);

        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType);

        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint mapPoint);
    }

    public interface OpenAPIKeyAuthenticationResultListener {
        void onDaumMapOpenAPIKeyAuthenticationResult(MapView mapView, int resultCode, String resultMessage);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MapPOIItem> poiItems = new ArrayList<>();
    private final List<MapPolyline> polylines = new ArrayList<>();
    private MapViewEventListener mapViewEventListener;
    private POIItemEventListener poiItemEventListener;
    private CurrentLocationTrackingMode trackingMode = CurrentLocationTrackingMode.TrackingModeOff;
    private boolean showCurrentLocationMarker = true;
    private boolean initialized;
    private MapPoint center;
    private int zoomLevel = 4;
    private MapPOIItem selected;

    public MapView(Context context) {
        super(context);
    }

    // Tile caching has no effect here: nothing is fetched or drawn.
    public static void setMapTilePersistentCacheEnabled(boolean enabled) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) return;
        initialized = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapViewEventListener != null) mapViewEventListener.onMapViewInitialized(MapView.this);
            }
        });
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        this.mapViewEventListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        this.poiItemEventListener = listener;
    }

    public void setCurrentLocationTrackingMode(CurrentLocationTrackingMode mode) {
        this.trackingMode = mode;
    }

    // The custom current-location image only affects drawing.
    public void setCustomCurrentLocationMarkerTrackingImage(int resourceId, MapPOIItem.ImageOffset offset) {
    }

    public void setShowCurrentLocationMarker(boolean show) {
        this.showCurrentLocationMarker = show;
    }

    public void setMapCenterPoint(MapPoint point, boolean animated) {
        center = point;
        report(true, false);
    }

    public void setMapCenterPointAndZoomLevel(MapPoint point, int zoomLevel, boolean animated) {
        center = point;
        boolean zoomChanged = this.zoomLevel != zoomLevel;
        this.zoomLevel = zoomLevel;
        report(true, zoomChanged);
    }

    public void setZoomLevel(int zoomLevel, boolean animated) {
        boolean zoomChanged = this.zoomLevel != zoomLevel;
        this.zoomLevel = zoomLevel;
        report(false, zoomChanged);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void zoomIn(boolean animated) {
        setZoomLevel(zoomLevel - 1, animated);
    }

    public void zoomOut(boolean animated) {
        setZoomLevel(zoomLevel + 1, animated);
    }

    public void addPOIItem(MapPOIItem item) {
        poiItems.add(item);
    }

    public void removePOIItem(MapPOIItem item) {
        poiItems.remove(item);
        if (selected == item) selected = null;
    }

    public void removeAllPOIItems() {
        poiItems.clear();
        selected = null;
    }

    public void selectPOIItem(MapPOIItem item, boolean animated) {
        selected = item;
    }

    public void addPolyline(MapPolyline polyline) {
        polylines.add(polyline);
    }

    public void removePolyline(MapPolyline polyline) {
        polylines.remove(polyline);
    }

    public void removeAllPolylines() {
        polylines.clear();
    }

    public List<MapPOIItem> getPOIItems() { return poiItems; }

    public List<MapPolyline> getPolylines() { return polylines; }

    public MapPoint getMapCenterPoint() { return center; }

    public CurrentLocationTrackingMode getCurrentLocationTrackingMode() { return trackingMode; }

    public MapPOIItem getSelectedPOIItem() { return selected; }

    public boolean isShowingCurrentLocationMarker() { return showCurrentLocationMarker; }

    private void report(final boolean moved, final boolean zoomChanged) {
        final MapPoint point = center;
        final int level = zoomLevel;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapViewEventListener == null) return;
                if (zoomChanged) mapViewEventListener.onMapViewZoomLevelChanged(MapView.this, level);
                if (moved) mapViewEventListener.onMapViewCenterPointMoved(MapView.this, point);
                if (moved) mapViewEventListener.onMapViewMoveFinished(MapView.this, point);
            }
        });
    }
}
