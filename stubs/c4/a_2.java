// Stand-in for a media3 event-message entry (R8-renamed): scheme p, value q, timescale r, duration
// s and data t.
package c4;

public final class a_2 {
    public final String p;
    public final String q;
    public final int r;
    public final int s;
    public final byte[] t;

    public a_2(String p, String q, int r, int s, byte[] t) {
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
    }
}
