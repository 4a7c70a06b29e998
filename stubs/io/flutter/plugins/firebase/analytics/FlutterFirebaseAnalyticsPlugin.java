// Stand-in for the firebase_analytics Flutter plugin: keeps the default event parameters; a()
// resets the analytics data and completes the caller's task.
package io.flutter.plugins.firebase.analytics;

import android.os.Bundle;

public class FlutterFirebaseAnalyticsPlugin {
    public final Bundle defaultEventParameters = new Bundle();

    public static void a(FlutterFirebaseAnalyticsPlugin plugin, o5.k completion) {
        try {
            plugin.defaultEventParameters.clear();
            completion.b(null);
        } catch (Exception e) {
            completion.a(e);
        }
    }
}
