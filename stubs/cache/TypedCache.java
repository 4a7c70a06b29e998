// Stand-in for a Glide cache of values by their class (renamed).
package cache;

import java.util.HashMap;
import java.util.Map;

public class TypedCache<T> {
    private final Map<Class<?>, T> values = new HashMap<>();

    public synchronized T get(Class<?> type) {
        return values.get(type);
    }

    public synchronized void put(Class<?> type, T value) {
        values.put(type, value);
    }
}
