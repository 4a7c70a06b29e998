// Stand-in for HiveMQ's subscription flow state (renamed): 0 until the flow is registered, and the
// subscriber told when it ends.
package requests;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestState {
    public final AtomicInteger state = new AtomicInteger();
    public Object subscriber;
}
