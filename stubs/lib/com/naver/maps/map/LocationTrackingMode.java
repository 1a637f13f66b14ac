// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.LocationTrackingMode (only the values the app uses).
package com.naver.maps.map;

public enum LocationTrackingMode {
    None, Follow, Face
}
