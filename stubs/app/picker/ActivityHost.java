// Stand-in for androidx.activity's ComponentActivity under the name its renamed pieces use: the
// values it builds on first use, the binding of its back-press dispatcher on create, and its result
// registry (the real ActivityResultRegistry).
package app.picker;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.MutableLiveData;

import app.lifecycle.ComponentLifecycle;
import app.lifecycle.ComponentOwner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class ActivityHost extends Activity implements ComponentOwner {
    public abstract static class ResultDispatcher extends ActivityResultRegistry {
    }

    /** The errors reported while the activity runs, as LiveData. */
    public static MutableLiveData<Throwable> newErrorLiveData(ActivityHost owner) {
        return new MutableLiveData<>();
    }

    /** The same errors, as a flow that starts with none. */
    public static MutableStateFlow<Throwable> newErrorFlow(ActivityHost owner) {
        return StateFlowKt.MutableStateFlow(null);
    }

    /** The progress of the activity's work, starting at 0. */
    public static MutableLiveData<Integer> newProgress(ActivityHost owner) {
        return new MutableLiveData<>(0);
    }

    /** Whether the activity shows in dark mode. */
    public static Boolean newDarkMode(ActivityHost owner) {
        return (owner.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The back-press dispatcher is bound to the activity when it is created. */
    public static void handleOwnerEvent(PrefsReplies dispatcher, ActivityHost owner, ComponentOwner source, ComponentLifecycle.Event event) {
        if (event == ComponentLifecycle.Event.ON_CREATE) {
            dispatcher.attach(owner);
        }
    }
}
