// Stand-in for CameraX's OpenGL renderer checks (renamed): the input formats and the state and
// thread preconditions of the renderer.
package glutil;

public final class GlChecks {
    private GlChecks() {
    }

    public enum InputFormat {
        DEFAULT, YUV
    }

    public static void checkFlag(boolean actual, boolean expected) {
        if (actual != expected) {
            throw new IllegalStateException("OpenGlRenderer is " + (expected ? "not " : "") + "initialized");
        }
    }

    public static void checkThread(Thread thread) {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
