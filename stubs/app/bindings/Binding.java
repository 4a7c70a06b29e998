// Stands in for a binding a component provides.
package app.bindings;

public interface Binding {
}
