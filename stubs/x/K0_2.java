// Stand-in for CameraX's ZoomControl (R8-renamed): f is whether the camera is active, c the current
// zoom state (its lock too), b() publishes a state, e sets the zoom on the camera, a is the camera
// control whose session E() updates.
package x;

public class K0_2 {
    public boolean f;
    public final a_2 c = new a_2();
    public Q.f_2 published;
    public final b_2 e = new b_2();
    public final c_2 a = new c_2();

    public void b(Q.f_2 state) {
        published = state;
    }

    /** A zoom state; e() sets its ratio. */
    public static final class a_2 {
        public float ratio = 1.0f;

        public void e(float ratio) {
            this.ratio = ratio;
        }
    }

    /** Sets the zoom on the camera and completes the request. */
    public static final class b_2 {
        public float ratio = 1.0f;

        public void d(float ratio, q0.b_2.a_2<Object> completer) {
            this.ratio = ratio;
            completer.b(null);
        }
    }

    /** The camera control; E() applies the session configuration now. */
    public static final class c_2 {
        public int sessionUpdates;

        public void E() {
            sessionUpdates++;
        }
    }
}
