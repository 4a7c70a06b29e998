// Stand-in for Play services measurement's log argument wrapper (R8-renamed).
package k5;

public final class l0_2 {
    private final String value;

    private l0_2(String value) {
        this.value = value;
    }

    public static Object o(String value) {
        return new l0_2(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
