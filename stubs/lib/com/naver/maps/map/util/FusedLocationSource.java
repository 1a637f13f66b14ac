// Stand-in for the Naver Map SDK 3.x, which no registry serves. Own code written from the app's callers:
// it draws nothing, but keeps what it is given so a run can read what the screen would show.
// Stands in for com.naver.maps.map.util.FusedLocationSource: keeps whether the compass is on
// (isCompassEnabled()). It delivers no positions and asks for no permission itself.
package com.naver.maps.map.util;

import android.app.Activity;

public class FusedLocationSource {
    private final int permissionRequestCode;
    private boolean compassEnabled;

    public FusedLocationSource(Activity activity, int permissionRequestCode) {
        this.permissionRequestCode = permissionRequestCode;
    }

    // Claims the permission answer to its own request code, as the screen hands it on.
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return requestCode == permissionRequestCode;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
