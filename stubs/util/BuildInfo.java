// Stand-in for media3's Util (renamed): the platform SDK level.
package util;

public final class BuildInfo {
    private BuildInfo() {}

    public static final int sdkLevel = android.os.Build.VERSION.SDK_INT;
}
