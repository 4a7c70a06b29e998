// Stand-in for CameraX's ImageReaderProxy (renamed): the latest image and the listener told when
// one is available.
package cameraimpl;

import androidx.camera.core.e_2;
import java.util.ArrayDeque;
import java.util.Deque;

public class ImageSource {
    private final Deque<e_2> images = new ArrayDeque<>();

    public interface OnImageAvailableListener {
        void onImageAvailable(ImageSource imageSource);
    }

    public synchronized void enqueue(e_2 image) {
        images.addLast(image);
    }

    /** The newest image, closing any older ones; null when there is none. */
    public synchronized e_2 acquireLatestImage() {
        e_2 latest = images.pollLast();
        for (e_2 older : images) {
            older.close();
        }
        images.clear();
        return latest;
    }
}
