// Stand-in for a plugin's merged runnable (renamed): kind 24 finishes a method request on its
// handler.
package actions;

import channel.ChannelRequest;
import routing.MethodHandler;

public class ActionRunnable implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 24) {
            ((MethodHandler) first).finish((ChannelRequest) second);
        } else {
            throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
