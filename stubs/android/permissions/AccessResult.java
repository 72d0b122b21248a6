/*
 * Stand-in for TedPermission's TedPermissionResult, which is not served: the outcome of a request.
 */
package permissions;

import java.util.List;

public final class AccessResult {
    private final List<String> deniedPermissions;

    public AccessResult(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
