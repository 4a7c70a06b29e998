// Stand-in for the Flutter engine: the view Flutter draws into (nothing is drawn here).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
