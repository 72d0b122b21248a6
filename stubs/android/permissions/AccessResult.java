/*
 * Stand-in for TedPermission's TedPermissionResult, which is not served: the outcome of a request, which the app does not read.
 */
package permissions;

public final class AccessResult {
}
