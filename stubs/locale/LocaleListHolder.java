// Stand-in for androidx.core's LocaleListCompat (renamed): a locale list; EMPTY holds none.
package locale;

import android.os.LocaleList;

public class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(new LocaleListWrapper(LocaleList.getEmptyLocaleList()));

    public final LocaleListWrapper wrapper;

    public LocaleListHolder(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
