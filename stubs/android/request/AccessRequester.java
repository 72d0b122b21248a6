/*
 * Stand-in for TedPermission's rx builder (TedRxPermission.create().setPermissions(..).request()), which is not served;
 * only the members the app calls. The answer comes as a CompletableFuture (the library gave an Rx Single), completed
 * on the main thread once TedPermissionActivity has asked, or at once when everything is held.
 */
package request;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.gun0912.tedpermission.TedPermissionActivity;
import permissions.AccessRequest;
import permissions.AccessResult;
import permissions.PermissionUtils;

public final class AccessRequester {

    private AccessRequester() {
    }

    public static AccessRequest getInstance() {
        return new Call();
    }

    public static final class Call extends AccessRequest {

        public CompletableFuture<AccessResult> execute() {
            final CompletableFuture<AccessResult> future = new CompletableFuture<>();
            TedPermissionActivity.request(PermissionUtils.appContext(), permissions, 0, new TedPermissionActivity.Callback() {
                @Override
                public void onResult(List<String> denied) {
                    future.complete(new AccessResult());
                }
            });
            return future;
        }
    }
}
