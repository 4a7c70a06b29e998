// Stand-in for an R8-merged CameraX camera2 runnable: kind 2 triggers the auto-exposure precapture
// of the session and completes the completer once it is triggered.
package x;

import q0.b_2;

public final class o_2 implements Runnable {
    private final int kind;
    private final Object target;
    private final b_2.a_2<Object> completer;

    @SuppressWarnings("unchecked")
    public o_2(int kind, Object target, b_2.a_2 completer) {
        this.kind = kind;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public void run() {
        ((o0_2) target).triggers++;
        completer.b(null);
    }
}
