// Stand-in for androidx.lifecycle's Lifecycle, for its events.
package app.lifecycle;

public final class ComponentLifecycle {
    private ComponentLifecycle() {
    }

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
