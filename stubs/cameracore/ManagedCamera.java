// Stand-in for CameraX's internal camera (renamed): release() frees it and gives a future of the
// release.
package cameracore;

import concurrent.ListenableFuture;
import futureutil.immediate.ImmediateFuture;

public class ManagedCamera {
    public final String id;
    public boolean released;

    public ManagedCamera(String id) {
        this.id = id;
    }

    public ListenableFuture<Object> release() {
        released = true;
        return new ImmediateFuture<>(null);
    }
}
