// Stand-in for an unidentified library sync session: its current step and change notification.
package sync;

public class SyncSession {
    public SyncStep current;
    public final Runnable onChanged;

    public SyncSession(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
