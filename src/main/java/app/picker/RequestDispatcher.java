/*
 * Lifecycle observer bound to one ActivityHost and one PrefsReplies callback. It forwards each
 * event and its source, together with that pair, to ActivityHost.handleOwnerEvent.
 */
package app.picker;

import app.lifecycle.ComponentLifecycle;
import app.lifecycle.ComponentOwner;
import app.lifecycle.EventObserver;

public final class RequestDispatcher
implements EventObserver {

    public final PrefsReplies callback;

    public final ActivityHost owner;

    public RequestDispatcher(ActivityHost owner, PrefsReplies onBack) {
        this.callback = onBack;
        this.owner = owner;
    }

    @Override
    public final void dispatchRequest(ComponentOwner source, ComponentLifecycle.Event event) {
        ActivityHost.handleOwnerEvent(
            this.callback,
            this.owner,
            source,
            event
        );
    }
}
