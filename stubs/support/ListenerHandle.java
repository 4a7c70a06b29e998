// Stand-in for Play services' ListenerHolder: holds one listener and hands it each notification.
package support;

public final class ListenerHandle {
    /** One notification for the held listener. */
    public interface Notifier {
        void notifyListener(Object listener);
    }

    private final Object listener;

    public ListenerHandle(Object listener) {
        this.listener = listener;
    }

    public void dispatch(Notifier notifier) {
        notifier.notifyListener(listener);
    }
}
