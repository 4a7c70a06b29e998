// Stand-in for CameraX's camera repository (renamed): the cameras by id, the ones being released,
// and the future (with its completer) of releasing them all.
package cameracore;

import futures.FutureAdapter;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, ManagedCamera> cameras = new LinkedHashMap<>();
    public final Set<ManagedCamera> releasingCameras = new LinkedHashSet<>();
    public FutureAdapter.AdapterFuture releaseFuture;
    public FutureAdapter.Completer releaseCompleter;
}
