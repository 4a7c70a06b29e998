// Stand-in for CameraX's processing capture session (renamed): its surfaces.
package session;

import camera.SurfaceHandle;
import java.util.ArrayList;
import java.util.List;

public class ProcessingSession {
    public final List<SurfaceHandle> surfaces = new ArrayList<>();
}
