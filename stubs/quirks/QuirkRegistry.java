// Stand-in for CameraX's device quirks (renamed): the quirks that apply to this device, by class;
// none are known on this host.
package quirks;

import java.util.HashMap;
import java.util.Map;

public final class QuirkRegistry {
    public static final Map<Class<?>, Object> deviceQuirks = new HashMap<>();

    private QuirkRegistry() {}
}
