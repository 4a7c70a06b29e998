// Stand-in for WebRTC's EglBase (the engine can't run on this JVM): the shared rendering context
// the codec factories, texture helpers and renderers are created with.
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
