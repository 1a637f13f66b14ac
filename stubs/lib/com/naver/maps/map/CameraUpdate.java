// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.CameraUpdate: a camera move that NaverMap.moveCamera applies.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public class CameraUpdate {
    final LatLng target;      // null: keep the centre
    final double zoom;        // NaN: keep the zoom
    final int zoomDelta;
    CameraAnimation animation;

    private CameraUpdate(LatLng target, double zoom, int zoomDelta) {
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }

    public static CameraUpdate scrollTo(LatLng target) {
        return new CameraUpdate(target, Double.NaN, 0);
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(target, zoom, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, Double.NaN, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, Double.NaN, -1);
    }

    public CameraUpdate animate(CameraAnimation animation) {
        this.animation = animation;
        return this;
    }
}
