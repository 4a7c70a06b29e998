// Stand-in for HiveMQ's index of topic tree children by level (renamed).
package util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import paths.TopicIterator;

public class LevelIndex<E, K> {
    private final Function<E, K> key;
    private final Map<K, E> items = new HashMap<>();

    public LevelIndex(Function<E, K> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public E get(TopicIterator iterator) {
        return items.get((K) iterator.current());
    }

    public void put(E item) {
        items.put(key.apply(item), item);
    }
}
