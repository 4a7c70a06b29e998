// Stand-in for HiveMQ's subscription entry list (renamed).
package util;

import java.util.ArrayList;
import topics.TopicTree;

public class EntryList extends ArrayList<TopicTree.Entry> {
}
