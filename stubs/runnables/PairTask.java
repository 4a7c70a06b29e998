// Stand-in for an R8-merged CameraX runnable: kind 7 hands a postview bitmap to the app's capture
// callbacks.
package runnables;

import android.graphics.Bitmap;
import capture.CaptureHandle;

public final class PairTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public PairTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((CaptureHandle.Callbacks) first).onPostviewBitmapAvailable((Bitmap) second);
    }
}
