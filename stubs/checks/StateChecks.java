// Stand-in for androidx.core's Preconditions (renamed): check(message, condition).
package checks;

public final class StateChecks {
    private StateChecks() {}

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
