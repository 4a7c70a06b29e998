// Stand-in for CameraX's BufferedAudioStream (renamed): it wraps the AudioRecord-backed stream,
// which has its start flag, its release check, its callback and executor, and an
// AudioRecordingCallback (API 29+) that tells the callback when the recording is silenced.
package audio;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class BufferedAudioStream {
    public final Stream stream;

    public BufferedAudioStream(Stream stream) {
        this.stream = stream;
    }

    public static class Stream {
        public final AtomicBoolean started = new AtomicBoolean();
        public final AtomicBoolean released = new AtomicBoolean();
        public final AudioRecord audioRecord;
        public AudioRecordSource.StreamCallback callback;
        public Executor callbackExecutor;
        public AudioManager.AudioRecordingCallback recordingCallback;

        public Stream(AudioRecord audioRecord) {
            this.audioRecord = audioRecord;
        }

        public void checkNotReleased() {
            if (released.get()) throw new IllegalStateException("AudioStream has been released.");
        }

        public class RecordingCallback extends AudioManager.AudioRecordingCallback {
            @Override
            public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                for (AudioRecordingConfiguration config : configs) {
                    if (config.getClientAudioSessionId() == audioRecord.getAudioSessionId()) {
                        // This stub tells the callback on every matching config change, while
                        // CameraX's stream tells it only when the silenced state differs from the
                        // last one.
                        boolean silenced = config.isClientSilenced();
                        AudioRecordSource.StreamCallback target = callback;
                        if (target != null && callbackExecutor != null) {
                            callbackExecutor.execute(() -> target.onSilenceStateChanged(silenced));
                        }
                        return;
                    }
                }
            }
        }
    }
}
