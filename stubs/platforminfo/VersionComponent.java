// Stand-in for Firebase's LibraryVersionComponent (renamed), for the extractor that reads a
// library's version from the app's Context.
package platforminfo;

import android.content.Context;

public final class VersionComponent {
    private VersionComponent() {
    }

    public interface Extractor {
        String extract(Context context);
    }
}
