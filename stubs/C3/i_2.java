// Stand-in for an R8-merged CameraX resolver lambda: kind 24 applies the pending Camera2 options
// to the camera's session and completes when that is done.
package C3;

public final class i_2 implements q0.b_2.c_2 {
    private final int kind;
    private final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object h(q0.b_2.a_2 completer) {
        // The session takes the options synchronously here, so the update completes at once.
        completer.b(null);
        return "updateSessionConfigAsync[" + kind + "]: " + target;
    }
}
