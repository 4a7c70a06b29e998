/*
 * Creates its result only when executed: kind 0 calls ActivityHost.newErrorLiveData with the
 * stored owner, and any other kind calls ActivityHost.newErrorFlow.
 */
package app.picker;

import app.tasks.ActionHandler;

public final class LazyProvider implements ActionHandler {

    public final ActivityHost owner;

    public final int kind;

    public LazyProvider(ActivityHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 0:
                return createErrorLiveData();
            default:
                return createErrorFlow();
        }
    }

    private Object createErrorFlow() {
        return ActivityHost.newErrorFlow(owner);
    }

    private Object createErrorLiveData() {
        return ActivityHost.newErrorLiveData(owner);
    }
}
