// Stand-in for CameraX's CameraX instance (renamed): executor runs its initialization.
package cameracore;

import java.util.concurrent.Executor;

public class SignalingEntry {
    public final Executor executor;

    public SignalingEntry(Executor executor) {
        this.executor = executor;
    }
}
