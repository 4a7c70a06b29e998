// Stand-in for androidx.core's Preconditions (renamed): check(message, condition) and
// checkState(message, condition).
package app.support;

public final class Assertions {
    private Assertions() {}

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
