// Stand-in for an R8-merged CameraX runnable: kind 15 signals that the encoder stopped.
package actions;

import encoder.EncoderImpl;

public final class UnaryAction implements Runnable {
    private final int kind;
    private final Object target;

    public UnaryAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((EncoderImpl.Signal) target).signal();
    }
}
