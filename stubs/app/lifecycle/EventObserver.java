// Stand-in for androidx.lifecycle's LifecycleEventObserver: told each lifecycle event of its owner.
package app.lifecycle;

public interface EventObserver {
    void dispatchRequest(ComponentOwner source, ComponentLifecycle.Event event);
}
