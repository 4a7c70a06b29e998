// Stand-in for CameraX's camera availability registry (renamed): the wrapper that hands a camera's
// availability to the app's callback.
package availability;

public class CameraDirectory {
    public interface AvailabilityCallback {
        void onCameraUnavailable(String cameraId);
    }

    public static class AvailabilityWrapper {
        public final AvailabilityCallback callback;

        public AvailabilityWrapper(AvailabilityCallback callback) {
            this.callback = callback;
        }
    }
}
