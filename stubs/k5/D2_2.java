// Stand-in for a Play services measurement trigger URI (R8-renamed): the URI p, its timestamp q and
// its source r.
package k5;

public final class D2_2 {
    public final String p;
    public final long q;
    public final int r;

    public D2_2(String p, long q, int r) {
        this.p = p;
        this.q = q;
        this.r = r;
    }
}
