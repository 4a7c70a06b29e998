// Stand-in for CameraX's Recorder (renamed): the audio source, sequential executor and audio encoder
// of a recording, and the callbacks it wires to finish the audio encoding future.
package recorder;

import completion.CompletionCallback;
import concurrent.CameraXOutput;

public class MessageRuntime {
    public final audio.AudioSource audioSource;
    public final executors.SerialExecutor sequentialExecutor;
    public final encoder.VideoEncoder encoder;

    public MessageRuntime(audio.AudioSource audioSource, executors.SerialExecutor sequentialExecutor, encoder.VideoEncoder encoder) {
        this.audioSource = audioSource;
        this.sequentialExecutor = sequentialExecutor;
        this.encoder = encoder;
    }

    /** One recording in progress. */
    public static class Recording {
    }

    /** Passes an error of the audio source on to the completion callback. */
    public static class CameraCallback implements audio.AudioSource.Callback {
        public final MessageRuntime runtime;
        public final CompletionCallback completion;

        public CameraCallback(MessageRuntime runtime, CompletionCallback completion) {
            this.runtime = runtime;
            this.completion = completion;
        }

        @Override
        public void onError(Throwable error) {
            completion.accept(error);
        }
    }

    /** Passes an error of the audio encoder of a recording on to the completion callback. */
    public static class EncodingCallback implements encoder.VideoEncoder.ErrorCallback {
        public final MessageRuntime runtime;
        public final CameraXOutput.Completer completer;
        public final CompletionCallback completion;
        public final Recording recording;

        public EncodingCallback(MessageRuntime runtime, CameraXOutput.Completer completer, CompletionCallback completion, Recording recording) {
            this.runtime = runtime;
            this.completer = completer;
            this.completion = completion;
            this.recording = recording;
        }

        @Override
        public void onEncodeError(int code, String message, Throwable cause) {
            completion.accept(cause);
        }
    }
}
