// Stand-in for a renamed callback interface: takes a value.
package listeners;

public interface ValueListener {
    void accept(Object value);
}
