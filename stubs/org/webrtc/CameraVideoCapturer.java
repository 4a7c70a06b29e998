// Stand-in for WebRTC's CameraVideoCapturer (the engine can't run on this JVM): a camera capture
// that reports its start and stop to the observer it is initialised with.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
        void onCameraOpening(String cameraName);

        void onCameraClosed();
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
