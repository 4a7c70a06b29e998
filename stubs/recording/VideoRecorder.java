// Stand-in for CameraX's Recorder (renamed): the video source state and what depends on it, the
// recordings, the pending stop and the audio amplitude.
package recording;

import java.util.concurrent.Future;

public class VideoRecorder {
    public SourceOutput.SourceState sourceState = SourceOutput.SourceState.INACTIVE;
    public Object activeRecording;
    public boolean sourceStopPending;
    public Recording inProgress;
    public PendingStop pendingStop;
    public Future<?> sourceTimeout;
    public Encoder encoder;
    public double audioAmplitude;
    public int finishedWith = -1;

    /** A recording in progress. */
    public static class Recording {
        private boolean finished;

        public boolean isFinished() {
            return finished;
        }
    }

    /** A stop waiting for the source; cancelled at most once. */
    public static class PendingStop {
        public boolean cancelled;
        public Future<?> future;
    }

    /** The video encoder; stopped once the source has stopped. */
    public static class Encoder {
        public boolean stopped;
    }

    /** Finishes the recording with the given error code and cause. */
    public void finish(Recording recording, int error, Throwable cause) {
        recording.finished = true;
        finishedWith = error;
    }

    /** Resets the recorder; with true the state is kept for a restart. */
    public void reset(boolean keepState) {
        activeRecording = null;
        inProgress = null;
        if (!keepState) {
            encoder = null;
        }
    }

    public static void signalStopped(Encoder encoder) {
        encoder.stopped = true;
    }

    /** Hands the audio source's amplitude to the recorder. */
    public static class AudioCallback implements audio.AudioSource.Callback {
        public final VideoRecorder recorder;

        public AudioCallback(VideoRecorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void onError(Throwable error) {
            recorder.finishedWith = 5;
        }
    }
}
