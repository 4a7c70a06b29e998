// Stand-in for an R8-renamed CameraX observable; b_2 owns the listeners c. As CameraX's
// EncoderImpl it has a state, a log tag and callbacks (d_2).
package j0;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class t_2 {
    /** As the video encoder: its log tag a and its state w. */
    public String a = "VideoEncoder";
    public c_2 w = c_2.CONFIGURED;

    public enum c_2 {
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

    /** One of the encoder's callbacks; this$0 is the encoder. */
    public static class d_2 {
        public final t_2 this$0;

        public d_2(t_2 encoder) {
            this.this$0 = encoder;
        }
    }

    public static class b_2 {
        public final Set<Object> c = new CopyOnWriteArraySet<>();
    }
}
