// Stand-in for CameraX's Config (renamed): option values by name.
package cameraimpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigSet {
    public final Map<String, Object> options = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T retrieveOption(String key, T valueIfMissing) {
        return options.containsKey(key) ? (T) options.get(key) : valueIfMissing;
    }
}
