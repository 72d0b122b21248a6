/*
 * Stand-in for TedPermission's builder (TedPermission.create()...check()), which is not served; only the members the app calls.
 * It does the real job with the Android APIs: permissions already held are granted at once (the listener is called
 * during check()); the others are asked for by PermissionActivity (Activity.requestPermissions). When some are denied
 * and a message was set, the message is shown with a way to the app's settings before the listener hears the denial.
 */
package permissionrequest;

import java.util.List;

import permission.PermissionListener;
import permissions.PermissionUtils;

public final class PermissionRequester {
    private PermissionListener listener;
    private int messageRes;
    private String[] permissions = new String[0];

    private PermissionRequester() {
    }

    public static PermissionRequester create() {
        return new PermissionRequester();
    }

    public PermissionRequester setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** The message shown when a permission is denied (with a way to the app's settings). */
    public PermissionRequester setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        PermissionActivity.request(PermissionUtils.appContext(), permissions, messageRes, new PermissionActivity.Callback() {
            @Override
            public void onResult(List<String> denied) {
                if (listener == null) {
                    return;
                }
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied(denied);
                }
            }
        });
    }
}
