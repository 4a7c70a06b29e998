// Stand-in for CameraX's Recorder (R8-renamed): the active recording r, the stop flag s, the audio
// encoder I, the video encoder G and the pending-finish flag h0_3.
package c0;

import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public class E_2 {
    public h_2 r;
    public boolean s;
    public j0.l_2 I;
    public j0.l_2 G;
    public boolean h0_3;
    public boolean audioEnabled;
    public Object outputUri;

    /** Whether audio is being recorded. */
    public boolean n() {
        return audioEnabled;
    }

    /** The output results of the current recording. */
    public Object k() {
        return outputUri;
    }

    /** A recording: its stats, finish state and the app's event listener. */
    public static class h_2 {
        private final Executor executor;
        private final Consumer<Y_2> listener;
        public long recordedBytes;
        public boolean finalized;

        public h_2(Executor executor, Consumer<Y_2> listener) {
            this.executor = executor;
            this.listener = listener;
        }

        public Object n() {
            return recordedBytes;
        }

        /** Sends an event to the app's listener; a finalize event also finishes the recording. */
        public void G(Y_2 event, boolean finalize) {
            if (finalize) {
                finalized = true;
            }
            executor.execute(() -> listener.accept(event));
        }

        public Consumer<Y_2> h() {
            return listener;
        }
    }
}
