// Stand-in for CameraX's video EncoderImpl (renamed): resolvers waiting for an output, an output's
// result, its encoder executor, timestamps and the buffer provider of its input.
package encoder;

import futures.FutureAdapter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class VideoEncoder {
    /** The encoder's states, in their order. */
    public enum State {
        CONFIGURED,
        STARTED,
        PAUSED,
        STOPPING,
        PENDING_START,
        PENDING_START_PAUSED,
        PENDING_RELEASE,
        ERROR,
        RELEASED
    }

    public State state = State.CONFIGURED;

    /** Lets a started encoder finish what it holds: it goes on to stopping. */
    public void drain() {
        state = State.STOPPING;
    }

    public final Set<FutureAdapter.Resolver<?>> pendingResolvers = new HashSet<>();
    public Executor encoderExecutor;
    /** Total time the encoder was paused, taken off input timestamps. */
    public long pausedDurationUs;

    /** The presentation timestamp with the paused time taken off. */
    public Object adjustTimestamp(Long timestampUs) {
        return timestampUs - pausedDurationUs;
    }

    /** Provides input buffers for the encoder; outer is its encoder. */
    public static class BufferProvider {
        public final VideoEncoder outer;

        public BufferProvider(VideoEncoder outer) {
            this.outer = outer;
        }
    }

    public static class Output {
        public final Object result;

        public Output(Object result) {
            this.result = result;
        }
    }

    /** Told of an encoding error. */
    public interface ErrorCallback {
        void onEncodeError(int code, String message, Throwable cause);
    }

    public Object callback;
    public Executor callbackExecutor;

    public void setCallback(Object callback, Executor executor) {
        this.callback = callback;
        this.callbackExecutor = executor;
    }

    /** Hands an error to the callback on its executor. */
    public void notifyError(int code, String message, Throwable cause) {
        if (callback instanceof ErrorCallback) {
            ErrorCallback errorCallback = (ErrorCallback) callback;
            callbackExecutor.execute(() -> errorCallback.onEncodeError(code, message, cause));
        }
    }
}
