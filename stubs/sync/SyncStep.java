// Stand-in for an unidentified library sync step and the action it runs.
package sync;

public class SyncStep {
    public final Runnable action;

    public SyncStep(Runnable action) {
        this.action = action;
    }
}
