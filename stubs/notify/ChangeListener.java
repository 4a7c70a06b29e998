// Stand-in for an unidentified library change listener.
package notify;

public interface ChangeListener {
    void onChange(ChangeEvent event);
}
