// Stand-in for zxing-android-embedded's camera thread handler (R8-renamed): c is its camera
// manager with the open camera a, the previewing flag e and the one-shot preview callback l.
package U8;

import android.hardware.Camera;

public class d_2 {
    public final a_2 c = new a_2();

    public static class a_2 {
        public Camera a;
        public boolean e;
        public final b_2 l = new b_2();
    }

    /** Hands one preview frame to the callback a. */
    public static class b_2 implements Camera.PreviewCallback {
        public T8.i_2.b a;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            T8.i_2.b callback = a;
            if (callback != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                callback.a(data, size.width, size.height);
            }
        }
    }
}
