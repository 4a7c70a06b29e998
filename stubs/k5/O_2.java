// Stand-in for Play services measurement flags (R8-renamed): T0 switches the trigger-URI error
// handling on, w0 is the backoff limit in seconds; a() gives a flag's value.
package k5;

public final class O_2 {
    public static final O_2 T0 = new O_2(Boolean.TRUE);
    public static final O_2 w0 = new O_2(64);

    private final Object value;

    private O_2(Object value) {
        this.value = value;
    }

    public Object a(Object overrides) {
        return value;
    }
}
