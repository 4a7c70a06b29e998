// Stands in for HiveMQ's StringUtil (R8-renamed): j() puts ", " before a non-empty attribute string.
package k5;

public final class K_2 {
    private K_2() {
    }

    public static String j(String s) {
        return s.isEmpty() ? s : ", " + s;
    }
}
