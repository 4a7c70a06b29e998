// Stand-in for CameraX's VideoEncoderSession (renamed): its state, the surface request it was
// configured for, its encoder settings, and the futures that tell when it is released.
package app.camera;

import java.util.concurrent.Executor;

public class CameraSession {
    public enum State {
        NOT_INITIALIZED,
        INITIALIZING,
        PENDING_RELEASE,
        READY,
        RELEASED
    }

    public final Object encoderFactory;
    public final Executor sequentialExecutor;
    public final Executor executor;
    public volatile State state = State.NOT_INITIALIZED;
    public camera.VideoSurfaceRequest surfaceRequest;
    public encoder.EncoderConfig encoderConfig;
    public futureapi.ListenableFuture<Object> releasedFuture;
    public futureapi.ListenableFuture<Object> readyToReleaseFuture;
    public app.concurrent.FutureAdapter.CompleterCallback releasedCompleter;
    public app.concurrent.FutureAdapter.CompleterCallback releaseCompleter;

    public CameraSession(Object encoderFactory, Executor sequentialExecutor, Executor executor) {
        this.encoderFactory = encoderFactory;
        this.sequentialExecutor = sequentialExecutor;
        this.executor = executor;
    }

    @Override
    public String toString() {
        return "VideoEncoderSession@" + Integer.toHexString(hashCode()) + " " + state;
    }
}
