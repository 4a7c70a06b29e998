package app.window;

import android.app.Activity;

/**
 * SidecarLayoutBackend calls both methods while it holds sidecarLock.
 */
public interface ActivityStateListener {
    // Called when the first listener for the activity is registered.
    void a(Activity activity);

    // Called when the last listener for the activity is removed.
    void b(Activity activity);
}
