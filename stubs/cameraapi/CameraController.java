// Stand-in for CameraX's camera controller internals (renamed): the retry state and the registry
// of described states it is checked against.
package cameraapi;

import java.util.HashSet;
import java.util.Set;

public class CameraController {
    public Object retryState;
    public final Set<String> registry = new HashSet<>();

    public static String describe(Object state) {
        return String.valueOf(state);
    }
}
