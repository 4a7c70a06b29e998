// Stand-in for a plugin's permission request (renamed): the request code its results return under.
package permissions;

public class PermissionHandler {
    public final int requestCode;

    public PermissionHandler(int requestCode) {
        this.requestCode = requestCode;
    }
}
