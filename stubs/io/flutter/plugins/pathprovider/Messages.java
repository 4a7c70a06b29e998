// Stand-in for the path_provider plugin's Pigeon messages: the host API, and a() which answers one
// "getTemporaryPath" message.
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;

public class Messages {
    public interface PathProviderApi {
        String getTemporaryPath();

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
