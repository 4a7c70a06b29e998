// Stand-in for firebase-messaging's analytics (renamed): track logs a notification received.
package messaging;

import android.content.Intent;
import android.util.Log;

public final class MessageTracker {
    private MessageTracker() {
    }

    public static void track(Intent intent) {
        Log.d("FirebaseMessaging", "Notification received: " + (intent != null ? intent.getExtras() : null));
    }
}
