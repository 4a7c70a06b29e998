// Stand-in for androidx.core's InputContentInfoCompat (renamed): content an input method commits,
// over the platform's InputContentInfo.
package app.ime;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ImeContent {
    public final Impl impl;

    public ImeContent(InputContentInfo info) {
        this.impl = new Impl(info);
    }

    /**
     * Only this Impl carries the accessors, and it has no releasePermission, unlike
     * InputContentInfoCompat, which offers them itself.
     */
    public static final class Impl {
        private final InputContentInfo info;

        Impl(InputContentInfo info) {
            this.info = info;
        }

        public Uri getContentUri() {
            return info.getContentUri();
        }

        public ClipDescription getDescription() {
            return info.getDescription();
        }

        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        public void requestPermission() {
            info.requestPermission();
        }

        public Object unwrap() {
            return info;
        }
    }
}
