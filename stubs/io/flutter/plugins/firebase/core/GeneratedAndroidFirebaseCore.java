// Stand-in for the firebase_core plugin's Pigeon messages: the host API, and e() and f() which answer
// one "optionsFromResource" and one "initializeCore" message; the app host API, whose b() answers one
// "delete" message; and the reply of a task.
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.Map;

public class GeneratedAndroidFirebaseCore {
    public interface FirebaseCoreHostApi {
        Map<String, Object> optionsFromResource();

        /** The apps initialized so far. */
        java.util.List<Object> initializeCore();

        /** Answers one "initializeCore" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.initializeCore());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(FirebaseCoreHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.optionsFromResource());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }
    }

    /** The reply of a call the plugin answers once its task is done. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    public interface FirebaseAppHostApi {
        void delete(String appName);

        void setAutomaticDataCollectionEnabled(String appName, Boolean enabled);

        /** Answers one "setAutomaticDataCollectionEnabled" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void a(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                java.util.List<Object> args = (java.util.List<Object>) message;
                api.setAutomaticDataCollectionEnabled((String) args.get(0), (Boolean) args.get(1));
                wrapped.add(null);
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }

        /** Answers one "delete" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(FirebaseAppHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                api.delete((String) ((java.util.List<Object>) message).get(0));
                wrapped.add(null);
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }
    }
}
