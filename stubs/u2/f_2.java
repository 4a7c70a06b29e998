// Stand-in for an R8-renamed plugin request: v is the request code its result comes back under.
package u2;

public class f_2 {
    public final int v;

    public f_2(int requestCode) {
        this.v = requestCode;
    }
}
