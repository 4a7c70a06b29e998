// Stand-in for a component factory marker the holder is registered as.
package component;

public interface Factory {
}
