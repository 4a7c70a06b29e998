// Stand-in for androidx.fragment's FragmentTransitionImpl (R8-renamed): g() is its
// getBoundsOnScreen, the view's bounds in screen coordinates.
package androidx.fragment.app;

import android.graphics.Rect;
import android.view.View;

public class I_2 {
    public static void g(View view, Rect bounds) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bounds.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
