// Stand-in for the Flutter engine's key event channel: a() hands the framework's reply to a key
// event (whether it was handled) to the event's response handler.
package io.flutter.embedding.engine.systemchannels;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean handled);
    }

    public static void a(EventResponseHandler handler, Object reply) {
        boolean handled = false;
        if (reply instanceof JSONObject) {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                handled = false;
            }
        } else if (reply instanceof Map) {
            handled = Boolean.TRUE.equals(((Map<?, ?>) reply).get("handled"));
        }
        handler.onFrameworkResponse(handled);
    }
}
