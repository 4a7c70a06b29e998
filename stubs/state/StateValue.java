// Stand-in for CameraX's CameraState (renamed): a camera state snapshot.
package state;

public class StateValue {
    public final int type;
    public final Throwable error;

    public StateValue(int type, Throwable error) {
        this.type = type;
        this.error = error;
    }
}
