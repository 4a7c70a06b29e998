// Stands in for the context a component lives in (Kotlin's CoroutineContext shape): elements found
// by key.
package app.inject;

public interface ComponentContext {
    interface Element {
    }

    interface Key<E extends Element> {
    }
}
