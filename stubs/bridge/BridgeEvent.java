// Stand-in for an unidentified library event carrying a payload.
package bridge;

public class BridgeEvent {
    public final Object payload;

    public BridgeEvent(Object payload) {
        this.payload = payload;
    }
}
