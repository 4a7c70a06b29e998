// Stand-in for an R8-renamed CameraX ImageProxy: an image that is closed when done with.
package androidx.camera.core;

public class e_2 implements AutoCloseable {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
