// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.overlay.Overlay: setMap(map) puts the overlay on that map's overlay
// list, setMap(null) takes it off. getMap() returns the map it is on.
package com.naver.maps.map.overlay;

import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    private NaverMap map;

    public void setMap(NaverMap map) {
        if (this.map == map) return;
        if (this.map != null) this.map.getOverlays().remove(this);
        this.map = map;
        if (map != null) map.getOverlays().add(this);
    }

    public NaverMap getMap() {
        return map;
    }
}
