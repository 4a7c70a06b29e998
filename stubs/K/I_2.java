// Stand-in for CameraX's TakePictureRequest (R8-renamed): its app executor and the one callback
// that capture results go to.
package K;

import java.util.concurrent.Executor;

public class I_2 {
    /** The callback told of a failed capture. */
    public interface a_2 {
        void onError(E.X_2 error);
    }

    private final Executor executor;
    private final a_2 callback;
    public boolean done;

    public I_2(Executor executor, a_2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public Executor a() {
        return executor;
    }

    /** Marks the request as finished. */
    public void d() {
        done = true;
    }

    public a_2 f() {
        return callback;
    }
}
