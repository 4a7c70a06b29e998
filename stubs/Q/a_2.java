// Stand-in for an R8-renamed CameraX zoom request: a is the zoom ratio asked for.
package Q;

public final class a_2 {
    public final float a;

    public a_2(float ratio) {
        this.a = ratio;
    }
}
