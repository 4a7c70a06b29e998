// Stand-in for the url_launcher plugin's Pigeon host API: Companion.d() answers one "canLaunchUrl"
// message, Companion.b() one "supportsCustomTabs" message.
package io.flutter.plugins.urllauncher;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.List;

public interface UrlLauncherApi {
    boolean canLaunchUrl(String url);

    boolean supportsCustomTabs();

    Companion Companion = new Companion();

    final class Companion {
        /** Answers one "supportsCustomTabs" message. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void b(UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.supportsCustomTabs());
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                // The third slot is null in this stub; Pigeon's generated handlers put the error's
                // cause and stack trace there.
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void d(UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                String url = (String) ((List<Object>) message).get(0);
                wrapped.add(api.canLaunchUrl(url));
            } catch (Throwable error) {
                wrapped.add(error.toString());
                wrapped.add(error.getClass().getSimpleName());
                wrapped.add(null);
            }
            reply.reply(wrapped);
        }
    }
}
