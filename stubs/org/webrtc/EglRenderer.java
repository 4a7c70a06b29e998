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
}
