// Stand-in for media3's Util (renamed): the platform SDK level.
package paging;

public final class PagingOperator {
    private PagingOperator() {}

    public static final int version = android.os.Build.VERSION.SDK_INT;
}
