// Stand-in for a CameraX recording kept in the recorder's queue (renamed).
package recording;

public class RecordingEntry {
    public final long id;

    public RecordingEntry(long id) {
        this.id = id;
    }
}
