// Stand-in name for androidx.activity's ActivityResultRegistry as its activity subclasses it: the
// real registry delivers a result known at launch to the callback registered for the request code.
package app.calls;

import androidx.activity.result.ActivityResultRegistry;

public abstract class CallSignaling extends ActivityResultRegistry {
    public final void deliverState(int requestCode, CallState state) {
        dispatchResult(requestCode, state.value);
    }
}
