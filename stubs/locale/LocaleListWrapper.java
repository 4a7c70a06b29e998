// Stand-in for androidx.core's LocaleListCompat platform wrapper (renamed): a platform locale list.
package locale;

import android.os.LocaleList;

public class LocaleListWrapper {
    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }
}
