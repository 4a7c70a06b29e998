// Stand-in for WebRTC's EglBase14Impl (the engine can't run here): the EGL connection each thread
// has current; b() leaves the current thread with none.
package org.webrtc;

public class EglBase14Impl {
    public static class EglConnection {
        public static final ThreadLocal<EglConnection> current = new ThreadLocal<>();

        public static void b() {
            current.remove();
        }
    }
}
