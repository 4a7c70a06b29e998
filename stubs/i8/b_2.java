// Stand-in for an R8-renamed HiveMQ event handed to a listener entry.
package i8;

public class b_2 {
    public final Object payload;

    public b_2(Object payload) {
        this.payload = payload;
    }
}
