/*
 * Stand-in for TedPermission's PermissionListener, which is not served; only the members the app calls.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
