// Stand-in for androidx.window's WindowLayoutInfo: the display features of a window's layout.
package app.window.core;

import java.util.List;

public final class LayoutInfo {
    public final List<?> displayFeatures;

    public LayoutInfo(List<?> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }
}
