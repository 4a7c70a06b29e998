// Stand-in for CameraX's CaptureConfig (renamed): only its builder's capture callbacks.
package cameraimpl;

import java.util.ArrayList;
import java.util.List;

public class CaptureConfig {
    public static class Builder {
        public final List<Object> callbacks = new ArrayList<>();

        public void addCallback(Object callback) {
            callbacks.add(callback);
        }
    }
}
