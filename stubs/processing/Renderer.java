// Stand-in for CameraX's OpenGL renderer (renamed): its state, GL thread and input format;
// reconfigure sets it up again for a configuration.
package processing;

import glutil.GlChecks;

public class Renderer {
    public boolean initialized;
    public Thread glThread;
    public GlChecks.InputFormat inputFormat = GlChecks.InputFormat.DEFAULT;
    public Object pendingConfig;
    public Object activeConfig;

    public void reconfigure(Object config) {
        activeConfig = config;
    }
}
