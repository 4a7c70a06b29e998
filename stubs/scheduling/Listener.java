// Stand-in for a library scheduler's listener (renamed): told of each delivered payload.
package scheduling;

public interface Listener {
    void onDelivered(Object first, Object second, Payload payload);
}
