// Stand-in for CameraX camera2's RequestMonitor: the capture requests still in flight.
package app.glue;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import requests.RequestHandle;

public class RequestMonitor {
    public final Set<RequestHandle> pendingRequests = new CopyOnWriteArraySet<>();

    /** Told when a monitored request is done. */
    public interface Listener {
    }
}
