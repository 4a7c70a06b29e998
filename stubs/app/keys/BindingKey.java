// Stands in for the key a binding is looked up by.
package app.keys;

public interface BindingKey {
}
