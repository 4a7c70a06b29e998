// Stand-in for CameraX's EncoderImpl (R8-renamed): c(...) runs an action against its callback on
// its executor, o() stops it.
package j0;

import androidx.core.util.Consumer;
import android.media.MediaFormat;
import java.util.concurrent.Executor;

public class l_2 {
    /** The encoder callback, told of output format changes. */
    public interface a_2 {
        void a(MediaFormat format);
    }

    public a_2 callback;
    public Executor executor;
    public boolean stopped;

    public l_2(Executor executor, a_2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void c(Consumer<a_2> action) {
        a_2 target = callback;
        executor.execute(() -> action.accept(target));
    }

    public void o() {
        stopped = true;
    }
}
