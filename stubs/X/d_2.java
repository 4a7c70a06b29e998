// Stand-in for CameraX's GLUtils checks (R8-renamed).
package X;

import java.util.concurrent.atomic.AtomicBoolean;

public final class d_2 {
    private d_2() {}

    /** Checks the renderer is (or is not) initialized. */
    public static void d(AtomicBoolean initialized, boolean shouldBeInitialized) {
        if (initialized.get() != shouldBeInitialized) {
            throw new IllegalStateException(shouldBeInitialized ? "OpenGlRenderer is not initialized" : "OpenGlRenderer is already initialized");
        }
    }

    /** Checks the caller is on the GL thread. */
    public static void c(Thread glThread) {
        if (glThread != Thread.currentThread()) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
