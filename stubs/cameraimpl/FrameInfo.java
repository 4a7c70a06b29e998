// Stand-in for CameraX's frame info (renamed) and its listener.
package cameraimpl;

public class FrameInfo {
    public final long timestamp;

    public FrameInfo(long timestamp) {
        this.timestamp = timestamp;
    }

    public interface Listener {
        void onFrame(FrameInfo info);
    }
}
