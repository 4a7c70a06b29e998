// Stand-in for flutter_webrtc's AnyThreadSink: an event sink that may be fed from any thread and
// delivers on the main thread.
package com.cloudwebrtc.webrtc.utils;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.EventChannel;

public final class AnyThreadSink implements EventChannel.EventSink {
    private final EventChannel.EventSink eventSink;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnyThreadSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /** Delivers an event to the wrapped sink; runs on the main thread. */
    public static void b(AnyThreadSink sink, Object event) {
        sink.eventSink.success(event);
    }

    @Override
    public void success(Object event) {
        handler.post(() -> b(this, event));
    }

    @Override
    public void error(String code, String message, Object details) {
        handler.post(() -> eventSink.error(code, message, details));
    }

    @Override
    public void endOfStream() {
        handler.post(eventSink::endOfStream);
    }
}
