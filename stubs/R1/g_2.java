// Stand-in for a Play services measurement value builder (R8-renamed): g() copies it, j() sets a
// keyed value.
package R1;

import com.google.android.gms.internal.measurement.o_2;
import java.util.LinkedHashMap;
import java.util.Map;

public final class g_2 {
    public final Map<String, o_2> values = new LinkedHashMap<>();

    public g_2 g() {
        g_2 copy = new g_2();
        copy.values.putAll(values);
        return copy;
    }

    public void j(String key, o_2 value) {
        values.put(key, value);
    }
}
