// Stand-in for WebRTC's VideoSource (the engine can't run on this JVM): captured frames go to its
// sinks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private volatile boolean capturing;
    private volatile boolean disposed;

    /** The observer a capturer is initialised with: it marks the source live and passes frames on. */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            c(VideoSource.this, frame);
        }
    };

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void dispose() {
        disposed = true;
        sinks.clear();
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Delivers one captured frame to every sink of the source. */
    public static void c(VideoSource source, VideoFrame frame) {
        for (VideoSink sink : source.sinks) {
            sink.onFrame(frame);
        }
    }
}
