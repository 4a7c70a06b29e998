// Stand-in for Glide's Options (renamed): named options of an encode or transcode.
package encode;

import java.util.HashMap;
import java.util.Map;

public final class EncodeOptions {
    public final Map<String, Object> values = new HashMap<>();
}
