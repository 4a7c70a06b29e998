// Stand-in for media3's Util (R8-renamed): the platform SDK level.
package E4;

public final class F_2 {
    private F_2() {}

    public static final int a = android.os.Build.VERSION.SDK_INT;
}
