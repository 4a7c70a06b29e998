// Stand-in for Play services' ListenerHolder (R8-renamed): a listener and the key it is held by.
package N4;

public final class h_2 {
    public final Object listener;

    public h_2(Object listener) {
        this.listener = listener;
    }
}
