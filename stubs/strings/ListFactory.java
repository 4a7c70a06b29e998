// Stand-in for an R8 string-concatenation helper: the prefix followed by the value.
package strings;

public final class ListFactory {
    private ListFactory() {
    }

    public static String concat(int kind, Object value, String prefix) {
        return prefix + value;
    }
}
