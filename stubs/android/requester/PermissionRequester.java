/*
 * Stand-in for TedRxOnActivityResult (with(activity)...), which is not served; only the members the app calls.
 * request(permissions) asks for them through TedPermissionActivity (Activity.requestPermissions) from the given activity;
 * the answer comes as a CompletableFuture (the library gave an Rx Observable).
 */
package requester;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.gun0912.tedpermission.TedPermissionActivity;
import result.PermissionResponse;

public final class PermissionRequester {
    private final Activity activity;

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public CompletableFuture<PermissionResponse> request(String[] permissions) {
        final CompletableFuture<PermissionResponse> future = new CompletableFuture<>();
        TedPermissionActivity.request(activity, permissions, 0, new TedPermissionActivity.Callback() {
            @Override
            public void onResult(List<String> denied) {
                future.complete(new PermissionResponse());
            }
        });
        return future;
    }
}
