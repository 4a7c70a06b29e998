// Stand-in for an R8-renamed CameraX image reader wrapper (an image source): a. closes it.
package androidx.camera.core;

public class g_2 extends cameraimpl.ImageSource implements AutoCloseable {
    public boolean closed;

    /** Closes the image; closing twice is harmless. */
    public void a() {
        closed = true;
    }

    @Override
    public void close() {
        a();
    }
}
