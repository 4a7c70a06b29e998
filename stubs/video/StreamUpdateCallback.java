// Stand-in for CameraX video's stream-update session callback (renamed): once the session carries
// the update's tag, it completes the completer, unless the update was cancelled (the flag).
package video;

import cameracore.FrameInfo;
import futures.FutureAdapter;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamUpdateCallback {
    public final AtomicBoolean cancelled;
    public final FutureAdapter.Completer completer;
    public final FrameInfo.SessionHolder holder;

    public StreamUpdateCallback(AtomicBoolean cancelled, FutureAdapter.Completer completer, FrameInfo.SessionHolder holder) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.holder = holder;
    }

    public void onCaptureCompleted(Object tag) {
        if (!cancelled.get() && tag != null && tag.equals(completer.hashCode())) {
            completer.set(null);
            holder.sessionConfig.callbacks.remove(this);
        }
    }
}
