// Stand-in for CameraX's AudioSource (renamed): its state, stream, buffer provider and worker.
package sound;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioInput {
    public enum State { CONFIGURED, STARTED, RELEASED }

    /** Told of errors of an audio source. */
    public interface Callback {
        void onError(Throwable error);
    }

    /** The audio stream; closed once released. */
    public static class Stream {
        public final AtomicBoolean closed = new AtomicBoolean(false);
    }

    /** The worker that reads the stream; its stop is queued once, on its executor. */
    public static class Worker {
        public final AtomicBoolean stopped = new AtomicBoolean(false);
        public volatile boolean reading = true;
        public final Executor executor;

        public Worker(Executor executor) {
            this.executor = executor;
        }
    }

    public State state = State.CONFIGURED;
    public final Stream stream = new Stream();
    public final Worker worker;
    public Executor executor;
    public Object bufferProvider;
    public boolean streaming;

    public AudioInput(Executor executor) {
        this.executor = executor;
        this.worker = new Worker(executor);
    }

    public void setBufferProvider(Object provider) {
        bufferProvider = provider;
    }

    public void stopStreaming() {
        streaming = false;
    }

    public void setState(State newState) {
        state = newState;
    }
}
