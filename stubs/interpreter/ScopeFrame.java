// Stand-in for the Play services measurement interpreter's scope (renamed): names bound to values,
// a parent scope to fall back to, and the names that may not be bound again.
package interpreter;

import com.google.android.gms.internal.measurement.o_2;
import java.util.HashMap;
import java.util.Map;

public class ScopeFrame {
    private final ScopeFrame parent;
    private final Map<String, o_2> values = new HashMap<>();
    public final HashMap<String, Boolean> lockedNames = new HashMap<>();

    public ScopeFrame(ScopeFrame parent) {
        this.parent = parent;
    }

    public ScopeFrame createChild() {
        return new ScopeFrame(this);
    }

    public void define(String name, o_2 value) {
        if (Boolean.TRUE.equals(lockedNames.get(name))) {
            throw new IllegalStateException("Cannot redefine " + name);
        }
        values.put(name, value);
    }

    public o_2 lookup(String name) {
        for (ScopeFrame frame = this; frame != null; frame = frame.parent) {
            if (frame.values.containsKey(name)) return frame.values.get(name);
        }
        throw new IllegalArgumentException(name + " is not defined");
    }
}
