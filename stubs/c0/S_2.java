// Stand-in for an R8-renamed CameraX stream entry kept in two collections.
package c0;

public class S_2 {
    public final Object key;

    public S_2(Object key) {
        this.key = key;
    }
}
