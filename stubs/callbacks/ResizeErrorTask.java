// Stand-in for MediaResizer's error report (not served): tells a resize request's callback of a
// failure code for a path.
package callbacks;

import resize.ResizeOption;

public final class ResizeErrorTask implements Runnable {
    private final ResizeOption options;
    private final int code;
    private final String path;

    public ResizeErrorTask(ResizeOption options, int code, String path) {
        this.options = options;
        this.code = code;
        this.path = path;
    }

    @Override
    public void run() {
        options.getCallback().invoke(code, path);
    }
}
