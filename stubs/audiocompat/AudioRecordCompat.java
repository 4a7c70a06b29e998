// Stand-in for CameraX's AudioRecord compat helper (renamed): the API 29 recording callbacks.
package audiocompat;

import android.media.AudioManager;
import android.media.AudioRecord;
import java.util.concurrent.Executor;

/**
 * Forwards recording-callback registration straight to AudioRecord's own API 29 methods.
 */
public final class AudioRecordCompat {
    private AudioRecordCompat() {
    }

    public static void registerCallback(AudioRecord record, Executor executor, AudioManager.AudioRecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterCallback(AudioRecord record, AudioManager.AudioRecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
