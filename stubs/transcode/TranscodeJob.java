// Stand-in for the media resizer's transcode job: the holder of its resize option and the future
// of the running transcode.
package transcode;

import java.util.concurrent.atomic.AtomicReference;

public class TranscodeJob {
    public static final class Holder {
        public Object value;
    }

    public final Holder holder = new Holder();
    public final AtomicReference<Object> future = new AtomicReference<>();
}
