// Stand-in for CameraX's VideoEncoderSession configure step (renamed): takes the encoder settings,
// makes the session ready and completes with them.
package recording;

import app.camera.CameraSession;
import app.concurrent.FutureAdapter;

public final class ConfigureSessionTask implements FutureAdapter.CompleterHandler {
    private final CameraSession session;
    private final camera.VideoSurfaceRequest request;
    private final encoder.EncoderConfig config;

    public ConfigureSessionTask(CameraSession session, camera.VideoSurfaceRequest request, encoder.EncoderConfig config) {
        this.session = session;
        this.request = request;
        this.config = config;
    }

    @Override
    public Object setCompleter(FutureAdapter.CompleterCallback completer) {
        session.encoderConfig = config;
        session.state = CameraSession.State.READY;
        request.serviced = true;
        completer.set(config);
        return "ConfigureEncoderImpl " + session;
    }
}
