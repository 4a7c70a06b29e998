// Stand-in for zxing-android-embedded's CameraInstance (R8-renamed): only its preview callback.
package T8;

public class i_2 {
    /** Gets one preview frame. */
    public interface b {
        void a(byte[] data, int width, int height);
    }
}
