// Stand-in for CameraX's AudioSource (renamed) as a recording callback is set on it: its state and
// the callback with the executor it is told on.
package audio;

import java.util.concurrent.Executor;

import recorder.VideoRecorder;

public class AudioRecordSource {
    public enum State {
        CONFIGURED,
        STARTED,
        RELEASED
    }

    public interface StreamCallback {
        void onSilenceStateChanged(boolean silenced);
    }

    public State state = State.CONFIGURED;
    public Executor callbackExecutor;
    public VideoRecorder.AudioCallback callback;
}
