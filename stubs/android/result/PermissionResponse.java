/*
 * Stand-in for the activity-result type of TedRxOnActivityResult (ActivityResult), which is not served: the outcome of
 * requester.PermissionRequester.request, which the app does not read.
 */
package result;

public final class PermissionResponse {
}
