// Stand-in for WebRTC's EglRenderer (the engine can't run on this JVM): c() is its release step on
// the render thread, which frees the frame and counts the latch down.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public boolean released;

    public static void c(EglRenderer renderer, CountDownLatch latch) {
        renderer.released = true;
        latch.countDown();
    }

    /** Told of each rendered frame. */
    public interface FrameListener {
        void onFrame(android.graphics.Bitmap frame);
    }

    public final java.util.List<FrameListener> frameListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Its removeFrameListener step on the render thread: drops the listener, counts the latch down. */
    public static void e(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        renderer.frameListeners.remove(listener);
        latch.countDown();
    }
}
