// Stand-in for CameraX's video-capture session pieces (renamed): a session holder with its session
// configuration, whose tag bundle carries tags and whose callbacks see the session.
package cameracore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FrameInfo {
    public static class TagBundle {
        public final Map<String, Object> tags = new LinkedHashMap<>();
    }

    public static class SessionConfig {
        public final TagBundle tagBundle = new TagBundle();
        public final List<Object> callbacks = new ArrayList<>();

        public void addCallback(Object callback) {
            callbacks.add(callback);
        }
    }

    public static class SessionHolder {
        public final SessionConfig sessionConfig = new SessionConfig();
    }
}
