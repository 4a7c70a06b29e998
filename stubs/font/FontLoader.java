// Stand-in for androidx.core's font loading request: the callback told of a loaded typeface.
package font;

import android.graphics.Typeface;

public final class FontLoader {
    private FontLoader() {
    }

    public interface Callback {
        void onResult(Typeface typeface);
    }

    public static final class FontRequest {
        public final Callback callback;

        public FontRequest(Callback callback) {
            this.callback = callback;
        }
    }
}
