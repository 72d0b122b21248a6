/*
 * Stand-in for TedPermission's builder base (TedPermissionBase.Builder), which is not served; only the members the app calls.
 */
package permissions;

public abstract class AccessRequest {
    protected String[] permissions = new String[0];

    public AccessRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }
}
