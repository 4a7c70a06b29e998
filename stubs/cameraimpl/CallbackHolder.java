// Stand-in for a CameraX value holder fetched on the main thread (renamed).
package cameraimpl;

public class CallbackHolder {
    public volatile Object value;
}
