// Stand-in for an unidentified library change event.
package notify;

public class ChangeEvent {
    public final Object source;

    public ChangeEvent(Object source) {
        this.source = source;
    }
}
