// Stand-in for CameraX's MutableOptionsBundle (renamed): option values by key.
package camera;

import java.util.LinkedHashMap;
import java.util.Map;

public class OptionBundle {
    public final Map<String, Object> options = new LinkedHashMap<>();
}
