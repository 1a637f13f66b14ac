// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.NaverMap: keeps the camera (centre, zoom), the location source and
// tracking mode, the click listener and the overlays (markers, paths) put on it.
// Getters for reading that state: getCameraTarget(), getZoom(), getOverlays(), getMarkers(), getPathOverlays(),
// getLocationSource(), getLocationTrackingMode(), getOnMapClickListener(), getMapType().
// A new map has no centre (null) and zoom 14; zoom stays within minZoom (from NaverMapOptions) and 21.
package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PathOverlay;
import com.naver.maps.map.util.FusedLocationSource;

import java.util.ArrayList;
import java.util.List;

public class NaverMap {
    public enum MapType { Basic }

    public interface OnMapClickListener {
        void onMapClick(PointF point, LatLng coord);
    }

    static final double MAX_ZOOM = 21;

    private final NaverMapOptions options;
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng cameraTarget;
    private double zoom = 14;
    private FusedLocationSource locationSource;
    private LocationTrackingMode trackingMode;
    private OnMapClickListener clickListener;

    NaverMap(NaverMapOptions options) {
        this.options = options;
        zoom = Math.max(zoom, options.minZoom);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (!Double.isNaN(update.zoom)) zoom = update.zoom;
        zoom = Math.min(MAX_ZOOM, Math.max(options.minZoom, zoom + update.zoomDelta));
    }

    public void setLocationSource(FusedLocationSource source) {
        this.locationSource = source;
    }

    public void setLocationTrackingMode(LocationTrackingMode mode) {
        this.trackingMode = mode;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    /** The live list of overlays on this map; Overlay.setMap adds and removes itself here. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public List<Marker> getMarkers() {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : overlays) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    public List<PathOverlay> getPathOverlays() {
        List<PathOverlay> out = new ArrayList<>();
        for (Overlay o : overlays) if (o instanceof PathOverlay) out.add((PathOverlay) o);
        return out;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public double getZoom() {
        return zoom;
    }

    public MapType getMapType() {
        return options.mapType;
    }

    public FusedLocationSource getLocationSource() {
        return locationSource;
    }

    public LocationTrackingMode getLocationTrackingMode() {
        return trackingMode;
    }

    public OnMapClickListener getOnMapClickListener() {
        return clickListener;
    }
}
