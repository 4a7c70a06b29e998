// Stand-in for HiveMQ's topic level iterator (renamed): walks a topic filter level by level; a
// "#" level ends the walk early, matching everything below.
package paths;

import java.util.Arrays;
import java.util.List;

public final class TopicIterator {
    public final List<String> levels;
    public int position;

    private TopicIterator(List<String> levels) {
        this.levels = levels;
    }

    public static TopicIterator of(String topic) {
        return new TopicIterator(Arrays.asList(topic.split("/", -1)));
    }

    public boolean hasNext() {
        return position < levels.size() && !levels.get(position).equals("#");
    }

    public TopicLevel next() {
        return new TopicLevel(levels.get(position++));
    }

    public TopicLevel current() {
        return new TopicLevel(levels.get(position - 1));
    }

    public boolean isWildcard() {
        return levels.get(position - 1).equals("+");
    }
}
