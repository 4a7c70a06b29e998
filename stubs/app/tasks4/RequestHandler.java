// Stand-in for HiveMQ's subscription handler (renamed): subscription ids, the topic tree of the
// subscribed flows, and the subscribe requests waiting to be sent, one at a time.
package app.tasks4;

import java.util.ArrayList;
import java.util.List;
import topics.TopicTree;

public class RequestHandler {
    public int nextId = 1;
    public final Flows flows = new Flows();
    public final List<QueuedRequest> pending = new ArrayList<>();
    public final List<QueuedRequest> sent = new ArrayList<>();
    public QueuedRequest current;

    public static class Flows {
        public final TopicTree tree = new TopicTree();
    }

    /** Sends the current request, then each waiting one in turn. */
    public void run() {
        while (current != null) {
            sent.add(current);
            pending.remove(current);
            current = pending.isEmpty() ? null : pending.get(0);
        }
    }
}
