// Stand-in for flutter_webrtc's FrameCapturer: it takes one frame from a video source through its
// sink; a() detaches the sink once that is done.
package com.cloudwebrtc.webrtc.record;

import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

public class FrameCapturer {
    public final VideoSource source;
    public final VideoSink sink;

    public FrameCapturer(VideoSource source, VideoSink sink) {
        this.source = source;
        this.sink = sink;
    }

    public static void a(FrameCapturer capturer) {
        capturer.source.removeSink(capturer.sink);
    }
}
