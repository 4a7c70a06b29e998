// Stand-in for media3's Assertions (renamed).
package util;

public final class Asserts {
    private Asserts() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }
}
