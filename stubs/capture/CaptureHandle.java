// Stand-in for CameraX's capture request handle (renamed): its session.
package capture;

import android.graphics.Bitmap;
import java.util.concurrent.Executor;

public class CaptureHandle {
    public final Session session;

    public CaptureHandle(Session session) {
        this.session = session;
    }

    /** The app's capture callbacks and the executor they run on. */
    public interface Callbacks {
        Executor getExecutor();

        void onPostviewBitmapAvailable(Bitmap bitmap);
    }

    /** A capture session: aborted once cancelled. */
    public static class Session {
        public boolean aborted;
        public final Callbacks callbacks;

        public Session(Callbacks callbacks) {
            this.callbacks = callbacks;
        }
    }
}
