// Stand-in for Glide's Options (R8-renamed).
package M2;

import java.util.HashMap;
import java.util.Map;

public final class h_2 {
    public final Map<String, Object> values = new HashMap<>();
}
