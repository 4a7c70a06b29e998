// Stand-in for an unidentified library sync event.
package syncmodel;

public class SyncEvent {
    public final Object payload;

    public SyncEvent(Object payload) {
        this.payload = payload;
    }
}
