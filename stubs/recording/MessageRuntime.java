// Stand-in for CameraX's Recorder (renamed): the encoder session it records through and what a new
// session is configured from. CallTask is its surface-request step; currentValue reads an
// observable's current value.
package recording;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class MessageRuntime {
    public app.camera.CameraSession encoderSession;
    public final Object encoderFactory;
    public final Executor sequentialExecutor;
    public final Executor executor;
    public final AtomicReference<Object> mediaSpecSource;
    public final Object encoderProfiles;
    public boolean dataSpaceFixEnabled;
    public boolean reconfigurePending;
    public encoder.EncoderConfig videoEncoderConfig;

    public MessageRuntime(Object encoderFactory, Executor sequentialExecutor, Executor executor,
            AtomicReference<Object> mediaSpecSource, Object encoderProfiles) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
        this.executor = executor;
        this.mediaSpecSource = mediaSpecSource;
        this.encoderProfiles = encoderProfiles;
        this.encoderSession = new app.camera.CameraSession(encoderFactory, sequentialExecutor, executor);
    }

    public boolean shouldReconfigure() {
        return reconfigurePending;
    }

    public static Object currentValue(AtomicReference<Object> source) {
        return source.get();
    }

    public static final class CallTask {
        public final MessageRuntime outer;

        public CallTask(MessageRuntime outer) {
            this.outer = outer;
        }
    }
}
