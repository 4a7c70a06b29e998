// Stand-in for a library's lifecycle callback holder (renamed): its owner, and the callback it
// registers there, made once.
package lifecycle;

import java.util.ArrayList;
import java.util.List;

public class CallbackHolder {
    public final Owner owner;
    public StateCallback callback;

    public CallbackHolder(Owner owner) {
        this.owner = owner;
    }

    /** Keeps the callbacks registered with it. */
    public static class Owner {
        public final List<StateCallback> callbacks = new ArrayList<>();

        public void register(StateCallback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }
    }
}
