// Stand-in for firebase-messaging's RequestDeduplicator (renamed): the pending request task of each
// key, so one request per key runs at a time.
package topics;

import java.util.HashMap;
import java.util.Map;

public class RequestDeduplicator {
    public final Map<String, Object> pendingRequests = new HashMap<>();
}
