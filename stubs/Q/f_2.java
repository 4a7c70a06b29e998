// Stand-in for CameraX's ImmutableZoomState (R8-renamed): e() snapshots a zoom state.
package Q;

public final class f_2 {
    public final float zoomRatio;

    private f_2(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public static f_2 e(x.K0_2.a_2 state) {
        return new f_2(state.ratio);
    }
}
