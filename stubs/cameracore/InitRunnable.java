// Stand-in for CameraX's initialization step (renamed): no camera hardware comes up here, so running
// it completes the caller's initialization future.
package cameracore;

import android.content.Context;

import concurrent.CameraXOutput;

import java.util.concurrent.Executor;

public class InitRunnable implements Runnable {
    public final int attempt;
    public final long startedAt;
    public final SignalingEntry entry;
    public final Context context;
    public final Executor executor;
    public final CameraXOutput.Completer completer;

    public InitRunnable(int attempt, long startedAt, SignalingEntry entry, Context context, Executor executor,
            CameraXOutput.Completer completer) {
        this.attempt = attempt;
        this.startedAt = startedAt;
        this.entry = entry;
        this.context = context;
        this.executor = executor;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
