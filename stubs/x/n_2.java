// Stand-in for an R8-merged CameraX camera2 runnable: kind 1 hands the availability source's
// current state to the completer.
package x;

import q0.b_2;

public final class n_2 implements Runnable {
    private final int kind;
    private final Object target;
    private final b_2.a_2<Object> completer;

    @SuppressWarnings("unchecked")
    public n_2(int kind, Object target, b_2.a_2 completer) {
        this.kind = kind;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.b(((H_2) target).available);
    }
}
