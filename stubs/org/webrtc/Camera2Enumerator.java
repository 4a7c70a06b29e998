// Stand-in for WebRTC's Camera2Enumerator (the engine can't run on this JVM): lists the device's
// cameras through the camera2 service and makes a capturer for one of them.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Lists camera ids and lens facing through the camera2 service. Unlike WebRTC's capturers, the
 * ones made here open no camera and deliver no frames. Each start and stop only reports to the
 * observer and the events handler, at once and on the calling thread.
 */
public class Camera2Enumerator {
    private final Context context;
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    public boolean isFrontFacing(String deviceName) {
        return lensFacing(deviceName) == CameraCharacteristics.LENS_FACING_FRONT;
    }

    public boolean isBackFacing(String deviceName) {
        return lensFacing(deviceName) == CameraCharacteristics.LENS_FACING_BACK;
    }

    private int lensFacing(String deviceName) {
        try {
            Integer facing = cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing == null ? -1 : facing;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return -1;
        }
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera2Capturer(deviceName, eventsHandler);
    }

    /** The capture of one camera: it opens on start and closes on stop, telling its observer. */
    static final class Camera2Capturer implements CameraVideoCapturer {
        final String deviceName;
        private final CameraEventsHandler eventsHandler;
        private CapturerObserver observer;
        private boolean capturing;
        private boolean disposed;

        Camera2Capturer(String deviceName, CameraEventsHandler eventsHandler) {
            this.deviceName = deviceName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            this.observer = capturerObserver;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            if (disposed) throw new IllegalStateException("Capturer is disposed");
            if (observer == null) throw new IllegalStateException("Capturer is not initialized");
            if (capturing) return;
            capturing = true;
            if (eventsHandler != null) eventsHandler.onCameraOpening(deviceName);
            observer.onCapturerStarted(true);
        }

        @Override
        public synchronized void stopCapture() {
            if (!capturing) return;
            capturing = false;
            observer.onCapturerStopped();
            if (eventsHandler != null) eventsHandler.onCameraClosed();
        }

        @Override
        public synchronized void dispose() {
            stopCapture();
            disposed = true;
        }
    }
}
