// Stand-in for a CameraX capture request queue (renamed): a pending request's callback hears of
// its failure or, as a result listener, of its results.
package camera;

public class RequestQueue {
    public interface Callback {
        void onError(Throwable error);
    }

    public static class Pending {
        public final Callback callback;

        public Pending(Callback callback) {
            this.callback = callback;
        }
    }
}
