/*
 * Creates its value only when executed: kind 0 returns ActivityHost.newProgress for the stored
 * owner, and any other kind returns ActivityHost.newDarkMode.
 */
package app.picker;

import app.tasks.ActionHandler;

public final class ProviderTask implements ActionHandler {

    public final ActivityHost owner;

    public final int kind;

    public ProviderTask(ActivityHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 0:
                return getProgress();
            default:
                return getDarkMode();
        }
    }

    private Object getProgress() {
        return ActivityHost.newProgress(owner);
    }

    private Object getDarkMode() {
        return ActivityHost.newDarkMode(owner);
    }
}
