// Stand-in for the path_provider plugin's Pigeon messages: the host API, and a(), b(), d() and g()
// which answer one "getTemporaryPath", "getApplicationSupportPath", "getApplicationDocumentsPath" and
// "getApplicationCachePath" message.
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;

public class Messages {
    public interface PathProviderApi {
        String getTemporaryPath();

        String getApplicationDocumentsPath();

        String getApplicationSupportPath();

        String getApplicationCachePath();

        /** Answers one "getApplicationCachePath" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void g(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.getApplicationCachePath());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                // The error details slot is always null in this stub; Pigeon's generated handlers
                // put the error's cause and stack trace there, and for a FlutterError its own
                // code, message and details.
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }

        /** Answers one "getApplicationSupportPath" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.getApplicationSupportPath());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }

        /** Answers one "getApplicationDocumentsPath" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.getApplicationDocumentsPath());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        static void a(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.getTemporaryPath());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }
    }
}
