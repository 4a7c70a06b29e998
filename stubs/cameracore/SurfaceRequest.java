// Stand-in for CameraX's SurfaceRequest (renamed): a request for a surface, whose listeners are told
// of each update of its transformation info.
package cameracore;

public class SurfaceRequest {
    /** What the request's consumer accepts. */
    public static class Config {
        private final boolean yuv;

        public Config(boolean yuv) {
            this.yuv = yuv;
        }

        public boolean allowsYuv() {
            return yuv;
        }
    }

    /** One update of the transformation info; it may carry a sensor-to-buffer transform. */
    public static class InfoUpdate {
        private final boolean transform;

        public InfoUpdate(boolean transform) {
            this.transform = transform;
        }

        public boolean hasTransform() {
            return transform;
        }
    }

    public interface InfoListener {
        void onUpdate(InfoUpdate update);
    }

    public final Config config;

    public SurfaceRequest(Config config) {
        this.config = config;
    }
}
