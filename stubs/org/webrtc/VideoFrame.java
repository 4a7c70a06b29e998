// Stand-in for WebRTC's VideoFrame (the engine can't run on this JVM): a frame's rotation and time.
package org.webrtc;

public class VideoFrame {
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(int rotation, long timestampNs) {
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
