// Stand-in for CameraX camera2's capture pipeline (R8-renamed): g_2 is its screen-flash task, e
// the check whether the flash is needed and a the camera control that turns the torch on (s).
package x;

public class x_2 {
    public static class g_2 {
        public final FlashCheck e;
        public final TorchControl a;

        public g_2(FlashCheck e, TorchControl a) {
            this.e = e;
            this.a = a;
        }
    }

    /** Whether the capture needs the flash. */
    public static class FlashCheck {
        public boolean required;

        public boolean e() {
            return required;
        }
    }

    /** The torch of the camera; s sets its mode. */
    public static class TorchControl {
        public int mode;

        public void s(int mode) {
            this.mode = mode;
        }
    }
}
