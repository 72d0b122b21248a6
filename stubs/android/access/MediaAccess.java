/*
 * Stand-in for TedImagePicker's MediaType.isFullOrPartialAccessGranted (util/Permission.kt), which is not served.
 * Full access = every permission of the type held; partial access (Android 14+) = READ_MEDIA_VISUAL_USER_SELECTED held.
 */
package access;

import android.Manifest;
import android.os.Build;

import gun0912.tedimagepicker.builder.type.MediaType;
import permissions.PermissionUtils;

public final class MediaAccess {

    private MediaAccess() {
    }

    public static boolean hasAccess(MediaType type) {
        if (PermissionUtils.isGranted(type.getPermissions())) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }
}
