// Stand-in for the firebase_core Flutter plugin: its R8-renamed task bodies complete the caller's
// task with the plugin's options; o() passes a finished task on to the reply.
package io.flutter.plugins.firebase.core;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseCorePlugin {
    public final Map<String, Object> optionsFromResource = new HashMap<>();

    /** Gives the options the app was configured with. */
    public static void j(FlutterFirebaseCorePlugin plugin, completion.TaskCompletion completion) {
        try {
            completion.setResult(new HashMap<>(plugin.optionsFromResource));
        } catch (Exception e) {
            completion.setException(e);
        }
    }

    /** Sets whether the named app collects data automatically. */
    public static void i(String appName, Boolean enabled, completion.CompletionSource completion) {
        try {
            com.google.firebase.FirebaseApp.getInstance(appName).setDataCollectionDefaultEnabled(enabled);
            completion.setResult(null);
        } catch (Exception e) {
            completion.setException(e);
        }
    }

    /** Gives an app as the plugin describes it to Dart: its name and options. */
    public static void n(FlutterFirebaseCorePlugin plugin, com.google.firebase.FirebaseApp app, completion.CompletionSource completion) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("name", app.getName());
            map.put("options", new HashMap<>(plugin.optionsFromResource));
            completion.setResult(map);
        } catch (Exception e) {
            completion.setException(e);
        }
    }

    /** Initializes the core plugin: gives the list of apps, none here. */
    public static void l(FlutterFirebaseCorePlugin plugin, completion.CompletionSource completion) {
        try {
            completion.setResult(new java.util.ArrayList<>());
        } catch (Exception e) {
            completion.setException(e);
        }
    }

    /** Passes a finished task's result or error on to the reply. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void o(GeneratedAndroidFirebaseCore.Result reply, app.api.ApiResult task) {
        if (task.isSuccessful()) {
            reply.success(task.getResult());
        } else {
            reply.error(task.getException());
        }
    }
}
