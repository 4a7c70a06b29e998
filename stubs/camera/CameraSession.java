// Stand-in for a CameraX capture session (renamed): the callbacks its events go to.
package camera;

public class CameraSession {
    public final CameraCallbacks callbacks = new CameraCallbacks();
}
