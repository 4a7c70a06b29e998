// Stand-in for an R8-merged CameraX resolver: kind 4 keeps the completer of the camera
// repository's release, which completes once its last camera is released.
package factory;

import cameracore.CameraRegistry;
import futures.FutureAdapter;

public final class CloneFactory implements FutureAdapter.Attacher {
    private final int kind;
    private final Object target;

    public CloneFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object attachCompleter(FutureAdapter.Completer completer) {
        CameraRegistry registry = (CameraRegistry) target;
        synchronized (registry.lock) {
            registry.releaseCompleter = completer;
        }
        return "CameraRepository-deinit";
    }
}
