// Stand-in for CameraX's Camera2CameraControl (R8-renamed): the pending "options updated"
// completer and the camera whose session the options go to.
package D;

import java.util.concurrent.Executor;

public class d_2 {
    /** Set while an options update waits to be applied. */
    public boolean b;
    /** Completer of the latest options update, until the session has taken it. */
    public q0.b_2.a_2<Void> g;
    /** True while the camera is attached, so updates can be applied at once. */
    public boolean a;
    /** The camera control the session update goes through. */
    public Object c;
    /** The camera's executor. */
    public Executor d;

    public d_2(Object camera, Executor executor) {
        this.c = camera;
        this.d = executor;
    }
}
