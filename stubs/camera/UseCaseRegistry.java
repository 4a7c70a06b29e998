// Stand-in for CameraX's UseCaseAttachState (renamed): each use case's attached and active state.
package camera;

import java.util.LinkedHashMap;
import java.util.Map;

public class UseCaseRegistry {
    public final Map<String, UseCaseState> states = new LinkedHashMap<>();

    public static class UseCaseState {
        public boolean attached;
        public boolean active;
    }
}
