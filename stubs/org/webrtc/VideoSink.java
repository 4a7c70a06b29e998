// Stand-in for WebRTC's VideoSink (the engine can't run on this JVM).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
