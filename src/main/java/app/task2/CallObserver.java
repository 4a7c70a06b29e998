package app.task2;

import android.os.Handler;
import android.os.Looper;

import actions.ActionHandler;

/**
 * A call screen that presenter actions are applied to; post runs the action on the UI thread.
 */
public interface CallObserver {
    default void post(ActionHandler action) {
        new Handler(Looper.getMainLooper()).post(action::run);
    }
}
