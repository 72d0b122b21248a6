/*
 * Stand-in for TedPermission's TedPermissionUtil, which is not served; only the members the app calls, plus the two
 * helpers the other permission stand-ins share (missing, appContext). Built on Context.checkSelfPermission.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** true when every one of the permissions is held (then no prompt is needed). */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        return missing(activity, permissions).isEmpty();
    }

    /** The picture permissions to ask for on this Android version (the app picks pictures only). */
    public static String[] getRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static boolean isGranted(String... permissions) {
        return missing(appContext(), permissions).isEmpty();
    }

    /** The permissions of the list that are not held. */
    public static List<String> missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /** The application context (the library had it from its init provider; here from ActivityThread). */
    public static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("no application yet");
            }
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
