// Stand-in for an R8-renamed Flutter plugin intent handler: v is the request code it starts its
// activity with.
package u2;

public class b_2 {
    public final int v;

    public b_2(int requestCode) {
        this.v = requestCode;
    }
}
