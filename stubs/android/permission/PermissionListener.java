/*
 * Stand-in for TedPermission's PermissionListener (gun0912 TedPermission), which is not served; only the members the app calls.
 */
package permission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
