// Stand-in for CameraX's InputBuffer (renamed): cancel() gives the buffer back unused.
package encoder;

public class EncoderBuffer {
    public boolean canceled;

    public boolean cancel() {
        if (canceled) return false;
        canceled = true;
        return true;
    }
}
