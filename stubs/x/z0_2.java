// Stand-in for CameraX camera2's R8-renamed surface-combination checker of one camera; m holds the
// camera's characteristics.
package x;

import y.l_2;

public class z0_2 {
    public final l_2 m;

    public z0_2(l_2 m) {
        this.m = m;
    }
}
