// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.NaverMapOptions: the options a MapFragment creates its NaverMap with.
package com.naver.maps.map;

public class NaverMapOptions {
    NaverMap.MapType mapType = NaverMap.MapType.Basic;
    boolean tiltGesturesEnabled = true;
    boolean zoomControlEnabled = true;
    double minZoom = 0;

    public NaverMapOptions mapType(NaverMap.MapType mapType) {
        this.mapType = mapType;
        return this;
    }

    public NaverMapOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }

    public NaverMapOptions zoomControlEnabled(boolean enabled) {
        this.zoomControlEnabled = enabled;
        return this;
    }

    public NaverMapOptions minZoom(double minZoom) {
        this.minZoom = minZoom;
        return this;
    }
}
