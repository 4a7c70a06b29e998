// Stand-in for an R8-merged CameraX runnable: kind 6 takes a released camera out of the
// repository's releasing set and completes the repository's release when none is left; kind 27
// tells the completer whether the repeating request is available.
package executors;

import cameracore.CameraRegistry;
import cameracore.ManagedCamera;
import capture.RepeatingRequestChecker;
import futures.FutureAdapter;

public final class ExecutorTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public ExecutorTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 6) {
            CameraRegistry registry = (CameraRegistry) first;
            FutureAdapter.Completer done = null;
            synchronized (registry.lock) {
                registry.releasingCameras.remove((ManagedCamera) second);
                if (registry.releasingCameras.isEmpty() && registry.releaseCompleter != null) {
                    done = registry.releaseCompleter;
                    registry.releaseCompleter = null;
                    registry.releaseFuture = null;
                }
            }
            if (done != null) done.set(null);
        } else {
            ((FutureAdapter.Completer) second).set(((RepeatingRequestChecker) first).repeatingRequestAvailable);
        }
    }
}
