// Stand-in for the plain JSON sink: collects what is written.
package render;

import json.JsonUtils;

public class DefaultJsonWriter implements JsonUtils {
    private final StringBuilder out = new StringBuilder();

    @Override
    public void write(String text) {
        out.append(text);
    }

    @Override
    public String output() {
        return out.toString();
    }
}
