// Stand-in for androidx.core's ContentInfoCompat (renamed): content a view is given, with its source,
// link and extras, and the builders that make it.
package app.input;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ReceivedContent {
    public final ClipData clip;
    public final int source;
    public final Uri linkUri;
    public final Bundle extras;

    public ReceivedContent(ClipData clip, int source, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.linkUri = linkUri;
        this.extras = extras;
    }

    public interface Builder {
        void setLinkUri(Uri linkUri);

        void setExtras(Bundle extras);

        ReceivedContent build();
    }

    /** Builds through the platform's ContentInfo (API 31 and above). */
    public static final class Api31Builder implements Builder {
        private final android.view.ContentInfo.Builder platform;

        public Api31Builder(ClipData clip, int source) {
            this.platform = new android.view.ContentInfo.Builder(clip, source);
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            platform.setLinkUri(linkUri);
        }

        @Override
        public void setExtras(Bundle extras) {
            platform.setExtras(extras);
        }

        @Override
        public ReceivedContent build() {
            android.view.ContentInfo info = platform.build();
            return new ReceivedContent(info.getClip(), info.getSource(), info.getLinkUri(), info.getExtras());
        }
    }

    public static final class CompatBuilder implements Builder {
        public ClipData clip;
        public int source;
        public Uri linkUri;
        public Bundle extras;

        @Override
        public void setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public ReceivedContent build() {
            // Builds without checks, so a null clip or a source outside the defined range passes
            // here, whereas androidx.core's compat builder rejects both; this stub also carries no
            // flags.
            return new ReceivedContent(clip, source, linkUri, extras);
        }
    }
}
