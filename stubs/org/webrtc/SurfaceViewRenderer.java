// Stand-in for WebRTC's SurfaceViewRenderer (the engine can't run on this JVM): a SurfaceView that
// takes video frames once it is initialised, and can mirror them.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean mirror;
    private int framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        this.framesRendered = 0;
    }

    public synchronized boolean isInitialized() {
        return sharedContext != null;
    }

    public synchronized void release() {
        sharedContext = null;
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirrored() {
        return mirror;
    }

    public synchronized int getFramesRendered() {
        return framesRendered;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        // Frames before init or after release are dropped.
        if (sharedContext == null) return;
        framesRendered++;
        if (framesRendered == 1 && rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }
}
