// Stand-in for the Flutter embedding's ViewUtils: walks a view hierarchy with a visitor.
package io.flutter.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {}

    /** Visits one view; true stops the walk. */
    public interface ViewVisitor {
        boolean run(View view);
    }

    /** Whether the view or one of its descendants makes the visitor stop. */
    public static boolean traverseHierarchy(View root, ViewVisitor visitor) {
        if (root == null) return false;
        if (visitor.run(root)) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (traverseHierarchy(group.getChildAt(i), visitor)) return true;
            }
        }
        return false;
    }

    /** Whether the view is an instance of one of the types. */
    public static boolean a(Class<?>[] types, View view) {
        for (Class<?> type : types) {
            if (type.isInstance(view)) return true;
        }
        return false;
    }
}
