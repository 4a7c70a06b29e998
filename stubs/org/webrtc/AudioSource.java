// Stand-in for WebRTC's AudioSource (the engine can't run on this JVM): the microphone source of
// an audio track.
package org.webrtc;

public class AudioSource {
    private volatile boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
