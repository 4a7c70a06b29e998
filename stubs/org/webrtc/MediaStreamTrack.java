// Stand-in for WebRTC's MediaStreamTrack (the engine can't run on this JVM): a track with its id
// and its enabled flag.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private volatile boolean enabled = true;
    private volatile boolean disposed;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ", enabled=" + enabled + ")";
    }
}
