// Stand-in for CameraX's Recorder (renamed) as an audio source tells it of audio events.
package recorder;

public class VideoRecorder {
    public interface AudioCallback {
        void onSilenceStateChanged(boolean silenced);
    }
}
