/*
 * Stand-in for TedPermission's builder (TedPermission.create()...check()), which is not served; only the members the app calls.
 * It does the real job with the Android APIs: permissions already held are granted at once (the listener is called
 * during check()); the others are asked for by TedPermissionActivity (Activity.requestPermissions). When some are denied
 * and a message was set, the message is shown with a way to the app's settings before the listener hears the denial.
 */
package com.gun0912.tedpermission.normal;

import java.util.List;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;

import permissions.PermissionUtils;

public final class TedPermission {
    private PermissionListener listener;
    private int messageRes;
    private String[] permissions = new String[0];

    private TedPermission() {
    }

    public static TedPermission create() {
        return new TedPermission();
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** The message shown when a permission is denied (with a way to the app's settings). */
    public TedPermission setDeniedMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        TedPermissionActivity.request(PermissionUtils.appContext(), permissions, messageRes, new TedPermissionActivity.Callback() {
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
