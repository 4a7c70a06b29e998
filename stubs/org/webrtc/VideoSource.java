// Stand-in for WebRTC's VideoSource (the engine can't run on this JVM): captured frames go to its
// sinks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    /** Delivers one captured frame to every sink of the source. */
    public static void c(VideoSource source, VideoFrame frame) {
        for (VideoSink sink : source.sinks) {
            sink.onFrame(frame);
        }
    }
}
