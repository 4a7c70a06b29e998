// Stand-in for a library's lifecycle state callback (renamed): made for one holder.
package lifecycle;

public class StateCallback {
    public final CallbackHolder holder;

    public StateCallback(CallbackHolder holder) {
        this.holder = holder;
    }
}
