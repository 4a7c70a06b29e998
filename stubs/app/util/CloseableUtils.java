// Stands in for HiveMQ's StringUtil.prepend: ", " before a non-empty attribute string.
package app.util;

public final class CloseableUtils {
    private CloseableUtils() {
    }

    public static String withSeparator(String s) {
        return s.isEmpty() ? s : ", " + s;
    }
}
