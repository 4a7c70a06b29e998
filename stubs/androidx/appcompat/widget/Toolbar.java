// Stand-in for AppCompat's Toolbar (AppCompat is not in the build) with its R8 field names: e0 is
// the presenter of the expanded action view, q the menu item expanded in it.
package androidx.appcompat.widget;

import android.view.MenuItem;

public class Toolbar {
    public ExpandedActionViewPresenter e0;

    public static class ExpandedActionViewPresenter {
        public MenuItem q;
    }
}
