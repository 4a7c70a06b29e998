// Stand-in for an R8-merged CameraX runnable: kind 11 stops the encoder it holds.
package C3;

public final class s_2 implements Runnable {
    private final int kind;
    private final Object target;

    public s_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((j0.l_2) target).o();
    }
}
