// Stand-in for Glide's ArrayPool (renamed): hands out byte arrays of at least a size and takes them
// back for reuse.
package pool;

import java.util.ArrayList;
import java.util.List;

public class BufferPool {
    private final List<byte[]> free = new ArrayList<>();

    public synchronized Object obtain(Class<?> arrayClass, int size) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).length >= size) return free.remove(i);
        }
        return new byte[size];
    }

    public synchronized void put(Object array) {
        free.add((byte[]) array);
    }
}
