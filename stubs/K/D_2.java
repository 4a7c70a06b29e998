// Stand-in for CameraX's TakePictureManager (R8-renamed): i is the request being captured.
package K;

import java.util.concurrent.Future;

public class D_2 {
    public b_2 i;

    /** The capture futures of a request. */
    public static class c_2 {
        public Future<?> q;

        public c_2(Future<?> captureFuture) {
            this.q = captureFuture;
        }
    }

    /** A request with its callback: g once it is aborted, c its futures, a the app's request. */
    public static class b_2 {
        public boolean g;
        public c_2 c;
        public I_2 a;
        public boolean completed;

        public b_2(I_2 request, c_2 futures) {
            this.a = request;
            this.c = futures;
        }

        /** Marks the capture as completed, so it is not aborted afterwards. */
        public void a() {
            completed = true;
        }
    }
}
