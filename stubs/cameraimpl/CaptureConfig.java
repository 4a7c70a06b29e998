// Stand-in for CameraX's CaptureConfig (renamed): its options, with the keys for JPEG quality and
// rotation, and its builder's capture callbacks.
package cameraimpl;

import java.util.ArrayList;
import java.util.List;

public class CaptureConfig {
    public static final String OPTION_JPEG_QUALITY = "captureConfig.jpegQuality";
    public static final String OPTION_ROTATION = "captureConfig.rotation";

    public final ConfigSet options = new ConfigSet();

    public static class Builder {
        public final List<Object> callbacks = new ArrayList<>();

        public void addCallback(Object callback) {
            callbacks.add(callback);
        }
    }
}
