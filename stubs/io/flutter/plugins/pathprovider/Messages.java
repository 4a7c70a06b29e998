// Stand-in for the path_provider plugin's Pigeon messages: the host API, and a(), b() and d() which
// answer one "getTemporaryPath", "getApplicationSupportPath" and "getApplicationDocumentsPath" message.
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;

public class Messages {
    public interface PathProviderApi {
        String getTemporaryPath();

        String getApplicationDocumentsPath();

        String getApplicationSupportPath();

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
