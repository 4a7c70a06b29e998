// Stand-in for Firebase's RestrictedComponentContainer (renamed): a container that hands out only
// the components a registrar declared it depends on.
package components;

import java.util.Set;

public class RestrictedLookup implements RestrictedContainer {
    private final SourceRequest delegate;
    private final Set<Class<?>> allowed;

    public RestrictedLookup(SourceRequest delegate, Set<Class<?>> allowed) {
        this.delegate = delegate;
        this.allowed = allowed;
    }

    @Override
    public <T> T get(Class<T> type) {
        if (!allowed.contains(type)) {
            throw new IllegalArgumentException("Attempting to request an undeclared dependency " + type + ".");
        }
        return delegate.get(type);
    }
}
