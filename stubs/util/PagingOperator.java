// Stand-in for media3's Util (renamed): constrain keeps a value within bounds.
package util;

public final class PagingOperator {
    private PagingOperator() {
    }

    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
