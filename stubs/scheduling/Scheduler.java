// Stand-in for a library scheduler (renamed): hands a payload to its listener under the key pair
// of a pending delivery.
package scheduling;

public class Scheduler {
    /** A delivery waiting to run: the two halves of its key. */
    public static final class Pending {
        public final Object first;
        public final Object second;

        public Pending(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }

    public void deliver(Object first, Object second, Payload payload, Listener listener) {
        listener.onDelivered(first, second, payload);
    }
}
