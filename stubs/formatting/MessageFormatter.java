// Stand-in for an R8 string-building helper: appends the value and the suffix and finishes.
package formatting;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String finish(int value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }
}
