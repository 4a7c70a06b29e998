// Stand-in for the Flutter engine: the app directories Flutter's PathUtils names.
package io.flutter.util;

import android.content.Context;

public final class PathUtils {
    private PathUtils() {}

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String getDataDirectory(Context context) {
        return context.getDir("flutter", Context.MODE_PRIVATE).getPath();
    }

    public static String getCacheDirectory(Context context) {
        return context.getCacheDir().getPath();
    }
}
