// Stand-in for webview_flutter's JavaScriptChannel: messages posted by the page's JavaScript go to
// the Dart side's handler.
package io.flutter.plugins.webviewflutter;

import java.util.function.Consumer;

public class JavaScriptChannel {
    public final String channelName;
    private final Consumer<String> api;

    public JavaScriptChannel(String channelName, Consumer<String> api) {
        this.channelName = channelName;
        this.api = api;
    }

    /** Passes one message on; runs on the main thread. */
    public static void a(JavaScriptChannel channel, String message) {
        channel.api.accept(message);
    }
}
