// Stand-in for WebRTC's CapturerObserver (the engine can't run on this JVM): told when a capturer
// starts and stops and handed each captured frame.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
