// Stand-in for the firebase_analytics Flutter plugin: keeps the default event parameters; a()
// resets the analytics data, r() sets the default parameters, v() the user id; each completes the caller's task.
// s() passes a finished task's result or error on to the reply.
package io.flutter.plugins.firebase.analytics;

import android.os.Bundle;

public class FlutterFirebaseAnalyticsPlugin {
    public final Bundle defaultEventParameters = new Bundle();
    public String userId;

    public static void a(FlutterFirebaseAnalyticsPlugin plugin, o5.k completion) {
        try {
            plugin.defaultEventParameters.clear();
            completion.b(null);
        } catch (Exception e) {
            completion.a(e);
        }
    }

    /** Sets the user id the events are sent with. */
    public static void v(FlutterFirebaseAnalyticsPlugin plugin, String userId, completion.CompletionSource completion) {
        try {
            plugin.userId = userId;
            completion.setResult(null);
        } catch (Exception e) {
            completion.setException(e);
        }
    }

    /** Sets the default event parameters from the caller's map and completes its task. */
    public static void r(FlutterFirebaseAnalyticsPlugin plugin, java.util.Map<?, ?> parameters, o5.k completion) {
        try {
            for (java.util.Map.Entry<?, ?> entry : parameters.entrySet()) {
                plugin.defaultEventParameters.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            completion.b(null);
        } catch (Exception e) {
            completion.a(e);
        }
    }

    public static void s(FlutterFirebaseAnalyticsPlugin plugin, results.Transform reply, tasks.ApiResult task) {
        if (task.isSuccessful()) {
            reply.success(task.getResult());
        } else {
            reply.error(task.getException());
        }
    }

    /** Like s(), for the app instance id task. */
    public static void t(FlutterFirebaseAnalyticsPlugin plugin, results.Transform reply, tasks.ApiResult task) {
        s(plugin, reply, task);
    }

    /** Like s(), for the session id task. */
    public static void d(FlutterFirebaseAnalyticsPlugin plugin, results.Transform reply, tasks.ApiResult task) {
        s(plugin, reply, task);
    }

    /** The events logged, each its name and parameters. */
    public final java.util.List<java.util.Map<String, Object>> loggedEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Logs the event in the caller's map ("eventName", "parameters") and completes its task. */
    public static void u(FlutterFirebaseAnalyticsPlugin plugin, java.util.Map<String, Object> arguments,
            completion.CompletionSource completion) {
        try {
            plugin.loggedEvents.add(new java.util.HashMap<>(arguments));
            completion.setResult(null);
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
