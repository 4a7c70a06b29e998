// Stand-in for a library's keyed dispatcher (renamed): a payload goes to the handler registered
// under its key, and the handler's result to the callback.
package work;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class Dispatcher {
    public static class Args {
        public final String key;
        public final Object payload;

        public Args(String key, Object payload) {
            this.key = key;
            this.payload = payload;
        }
    }

    public final Map<String, Function<Object, Object>> handlers = new HashMap<>();

    public void dispatch(String key, Object payload, Callback callback) {
        Function<Object, Object> handler = handlers.get(key);
        if (handler == null) throw new IllegalArgumentException("No handler for " + key);
        callback.onResult(handler.apply(payload));
    }
}
