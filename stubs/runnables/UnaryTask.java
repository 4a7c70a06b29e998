// Stand-in for an R8-merged CameraX runnable: kind 10 stops an audio worker's reading.
package runnables;

import sound.AudioInput;

public final class UnaryTask implements Runnable {
    private final int kind;
    private final Object target;

    public UnaryTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((AudioInput.Worker) target).reading = false;
    }
}
