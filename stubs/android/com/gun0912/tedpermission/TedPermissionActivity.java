/*
 * Stand-in for TedPermission's TedPermissionActivity, which is not served: the screen that asks for runtime permissions
 * with Activity.requestPermissions and reports the ones still denied. Used by com.gun0912.tedpermission.normal.TedPermission
 * and request.AccessRequester. It must be declared in the manifest (translucent, not exported).
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.PermissionUtils;

/**
 * Each request whose permissions are not all held is kept in a static map under an id passed in
 * the intent. The screen asks for the missing ones, and if some stay denied and a message was
 * given, it offers the app's settings. Then done removes the entry, finishes and hands the
 * callback a copy of the denied list. When all are held, the callback runs at once with an empty
 * list and no screen opens.
 */
public final class TedPermissionActivity extends Activity {

    public interface Callback {
        void onResult(List<String> denied);
    }

    private static final class Pending {
        String[] permissions;
        int messageRes;
        Callback callback;
    }

    private static final String EXTRA_ID = "tedpermission.id";
    private static final int REQUEST_PERMISSIONS = 10;
    private static final int REQUEST_SETTINGS = 11;
    private static final Map<Integer, Pending> pending = new HashMap<>();
    private static int nextId = 0;

    private int id;

    /**
     * Reports at once when every permission is held; otherwise opens this screen to ask.
     * messageRes (0 = none) is shown when something is denied.
     */
    public static void request(Context context, String[] permissions, int messageRes, Callback callback) {
        List<String> missing = PermissionUtils.missing(context, permissions);
        if (missing.isEmpty()) {
            callback.onResult(missing);
            return;
        }
        Pending p = new Pending();
        p.permissions = permissions;
        p.messageRes = messageRes;
        p.callback = callback;
        int requestId;
        synchronized (pending) {
            requestId = ++nextId;
            pending.put(requestId, p);
        }
        Intent intent = new Intent(context, TedPermissionActivity.class).putExtra(EXTRA_ID, requestId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        Pending p = current();
        if (p == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            List<String> missing = PermissionUtils.missing(this, p.permissions);
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Pending p = current();
        if (p == null) {
            finish();
            return;
        }
        List<String> denied = PermissionUtils.missing(this, p.permissions);
        if (denied.isEmpty() || p.messageRes == 0) {
            done(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(p.messageRes)
                .setCancelable(false)
                .setPositiveButton("설정", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_SETTINGS);
                    }
                })
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        done(PermissionUtils.missing(TedPermissionActivity.this, current().permissions));
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Pending p = current();
        if (requestCode == REQUEST_SETTINGS && p != null) {
            done(PermissionUtils.missing(this, p.permissions));
        }
    }

    private Pending current() {
        synchronized (pending) {
            return pending.get(id);
        }
    }

    private void done(List<String> denied) {
        Pending p;
        synchronized (pending) {
            p = pending.remove(id);
        }
        finish();
        if (p != null) {
            p.callback.onResult(new ArrayList<>(denied));
        }
    }
}
