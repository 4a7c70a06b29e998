// Stand-in for the buffered JSON sink: keeps up to capacity pieces before joining them.
package render;

import java.util.ArrayList;
import java.util.List;
import json.JsonUtils;

public class BufferedJsonWriter implements JsonUtils {
    private final int capacity;
    private final List<String> pending;
    private final StringBuilder out = new StringBuilder();

    public BufferedJsonWriter(int capacity) {
        this.capacity = capacity;
        this.pending = new ArrayList<>(capacity);
    }

    @Override
    public void write(String text) {
        pending.add(text);
        if (pending.size() >= capacity) flush();
    }

    private void flush() {
        for (String piece : pending) out.append(piece);
        pending.clear();
    }

    @Override
    public String output() {
        flush();
        return out.toString();
    }
}
