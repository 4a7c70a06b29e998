// Stand-in for WebRTC's SurfaceTextureHelper (the engine can't run on this JVM): the named
// capture thread's texture that camera frames are drawn into.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;
    private final EglBase.Context sharedContext;
    private volatile boolean disposed;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public String getThreadName() {
        return threadName;
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
