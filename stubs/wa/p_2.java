// Stands in for Netty's PlatformDependent (R8-renamed): the Java feature version this runs on.
package wa;

public final class p_2 {
    private p_2() {
    }

    public static int javaVersion() {
        return Runtime.version().feature();
    }
}
