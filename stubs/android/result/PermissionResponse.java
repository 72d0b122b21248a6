/*
 * Stand-in for the activity-result type of TedRxOnActivityResult (ActivityResult), which is not served: the outcome of
 * requester.PermissionRequester.request; it carries the permissions still denied.
 */
package result;

import java.util.List;

public final class PermissionResponse {
    private final List<String> deniedPermissions;

    public PermissionResponse(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
