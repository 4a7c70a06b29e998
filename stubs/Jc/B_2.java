// Stand-in for androidx.core's Preconditions (R8-renamed): l(message, condition) checks a state.
package Jc;

public final class B_2 {
    private B_2() {}

    public static void l(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
