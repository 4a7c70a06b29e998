// Stand-in for a plugin's method handler (renamed): handles a request, then runs its continuation;
// finish marks the request done.
package routing;

import channel.ChannelRequest;
import java.util.HashSet;
import java.util.Set;

public abstract class MethodHandler {
    public final Set<ChannelRequest> inFlight = new HashSet<>();

    public void handle(ChannelRequest request, Runnable then) {
        inFlight.add(request);
        onMethodCall(request);
        then.run();
    }

    protected abstract void onMethodCall(ChannelRequest request);

    public void finish(ChannelRequest request) {
        inFlight.remove(request);
    }
}
