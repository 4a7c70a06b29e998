// Stand-in for a CameraX recorder's queue of pending recordings (renamed).
package recording;

import java.util.ArrayDeque;
import java.util.Queue;

public class RecordingQueue {
    public final Queue<RecordingEntry> pending = new ArrayDeque<>();
}
