// Stand-in for WebRTC's RendererCommon (the engine can't run on this JVM): the renderer events
// interface.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
