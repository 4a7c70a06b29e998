// Stand-in for an R8-merged CameraX runnable: kind 1 resolves the pending options-update completer
// of a Camera2CameraControl once the session update is done.
package C7;

public final class s_2 implements Runnable {
    private final int kind;
    private final Object target;

    public s_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        D.d_2 control = (D.d_2) target;
        q0.b_2.a_2<Void> completer = control.g;
        if (completer != null) {
            completer.b(null);
            control.g = null;
        }
    }
}
