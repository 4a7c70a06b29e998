// Stand-in for CameraX's ZSL control (renamed): the holder of its image writer.
package session;

import android.media.ImageWriter;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReprocessingHelper {
    public static class WriterHolder {
        public final AtomicBoolean active = new AtomicBoolean(false);
        public ImageWriter imageWriter;
    }
}
