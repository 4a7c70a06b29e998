// Stand-in for androidx.core's Preconditions (renamed): check(message, condition).
package app.support;

public final class Assertions {
    private Assertions() {}

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
