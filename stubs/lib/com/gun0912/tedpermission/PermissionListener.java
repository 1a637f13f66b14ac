// Stand-in for TedPermission 2.x (com.gun0912.tedpermission.PermissionListener), which no registry serves.
// Own code written from the app's callers.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
