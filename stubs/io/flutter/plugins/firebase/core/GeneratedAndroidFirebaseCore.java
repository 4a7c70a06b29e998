// Stand-in for the firebase_core plugin's Pigeon messages: the host API, and e() which answers one
// "optionsFromResource" message.
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.Map;

public class GeneratedAndroidFirebaseCore {
    public interface FirebaseCoreHostApi {
        Map<String, Object> optionsFromResource();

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
}
