// Stand-in for the media resizer's global application context.
package mediaresizer;

import android.content.Context;

public final class MediaResizerGlobal {
    public static Context context;

    private MediaResizerGlobal() {
    }

    public static void initializeApplication(Context application) {
        context = application.getApplicationContext();
    }
}
