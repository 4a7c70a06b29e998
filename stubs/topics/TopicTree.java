// Stand-in for HiveMQ's subscription topic tree (renamed): nodes by topic level, a wildcard child
// each, and the subscription entries that end at a node or match everything below it.
package topics;

import batches.BatchRequest;
import java.util.function.Function;
import paths.TopicIterator;
import paths.TopicLevel;
import util.EntryList;
import util.LevelIndex;

public class TopicTree {
    public Node root;

    public static class Entry {
        public final BatchRequest.Subscription subscription;
        public final int id;
        public final TopicFlow flow;

        public Entry(BatchRequest.Subscription subscription, int id, TopicFlow flow) {
            this.subscription = subscription;
            this.id = id;
            this.flow = flow;
        }
    }

    public static class Node {
        public static final Function<Node, TopicLevel> KEY = node -> node.level;

        public final Node parent;
        public final TopicLevel level;
        public Node wildcardChild;
        public LevelIndex<Node, TopicLevel> children;
        public EntryList entries;
        public EntryList multiLevelEntries;

        public Node(Node parent, TopicLevel level) {
            this.parent = parent;
            this.level = level;
        }

        /** The child to go on with for the iterator's current level. */
        public Node descend(Node child, TopicIterator iterator) {
            return child;
        }
    }
}
