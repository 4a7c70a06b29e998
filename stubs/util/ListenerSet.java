// Stand-in for media3's ListenerSet (renamed): an event each listener is handed with the flags.
package util;

public class ListenerSet {
    public interface ListenerEvent {
        void onEvent(Object listener, EventFlags flags);
    }
}
