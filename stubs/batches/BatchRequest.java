// Stand-in for HiveMQ's SUBSCRIBE message (renamed): its subscriptions, each to a topic filter.
package batches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a subscribe request's topic-filter subscriptions as a copied list read by index.
 */
public class BatchRequest {
    public final Subscriptions subscriptions;

    public BatchRequest(Subscription... subscriptions) {
        this.subscriptions = new Subscriptions(Arrays.asList(subscriptions));
    }

    public static class Subscription {
        public final String topic;

        public Subscription(String topic) {
            this.topic = topic;
        }
    }

    public static class Subscriptions {
        private final List<Subscription> items;

        Subscriptions(List<Subscription> items) {
            this.items = new ArrayList<>(items);
        }

        public int size() {
            return items.size();
        }

        public Subscription get(int index) {
            return items.get(index);
        }
    }
}
