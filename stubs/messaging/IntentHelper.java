// Stand-in for firebase-messaging's intent helper (renamed): reset clears the notification extras
// of an intent once it is handled.
package messaging;

import android.content.Intent;
import android.os.Bundle;

public final class IntentHelper {
    private IntentHelper() {
    }

    public static void reset(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        for (String key : extras.keySet()) {
            if (key.startsWith("google.c.") || key.startsWith("gcm.n.")) intent.removeExtra(key);
        }
    }
}
