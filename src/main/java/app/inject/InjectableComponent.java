/*
 * Context element that supplies bindings by key and injects members into a call, registered under
 * the singleton ComponentKey.
 */
package app.inject;

import app.bindings.Binding;
import app.keys.BindingKey;

public interface InjectableComponent extends ComponentContext.Element {

    Binding provideBinding(BindingKey keyType);

    void injectMembers(Call<?> injectee);

    public static final class ComponentKey implements ComponentContext.Key<InjectableComponent> {
    	public static final ComponentKey instance = new ComponentKey();
    };
}
