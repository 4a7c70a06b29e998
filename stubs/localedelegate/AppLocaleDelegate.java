// Stand-in for AppCompat's delegate (renamed) as far as application locales go: the live delegates,
// the locales set through it, and the platform locale manager calls (API 33+).
package localedelegate;

import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import locale.LocaleListHolder;

public class AppLocaleDelegate {
    public static final DelegateSet activeDelegates = new DelegateSet();
    public static LocaleListHolder localeList;
    public static boolean applied;

    public final Context context;

    public AppLocaleDelegate(Context context) {
        this.context = context;
        activeDelegates.add(this);
    }

    /** Weak references to the live delegates. */
    public static final class DelegateSet {
        /**
         * Entries are only ever added in this stub, so cleared references stay in the list, while
         * AppCompat also removes a delegate from its set when that delegate's activity is
         * destroyed.
         */
        private final List<WeakReference<AppLocaleDelegate>> items = new ArrayList<>();

        public synchronized void add(AppLocaleDelegate delegate) {
            items.add(new WeakReference<>(delegate));
        }

        public final class ElementIterator implements Iterator<Object> {
            private final Iterator<WeakReference<AppLocaleDelegate>> inner;

            public ElementIterator() {
                synchronized (DelegateSet.this) {
                    inner = new ArrayList<>(items).iterator();
                }
            }

            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public Object next() {
                return inner.next();
            }
        }
    }

    public static final class LocaleManagerApi {
        public static LocaleList getLocales(Object localeManager) {
            return ((LocaleManager) localeManager).getApplicationLocales();
        }

        public static void setLocales(Object localeManager, LocaleList locales) {
            ((LocaleManager) localeManager).setApplicationLocales(locales);
        }
    }

    public static final class LocaleTagConverter {
        public static LocaleList toLocaleList(String tags) {
            return LocaleList.forLanguageTags(tags);
        }
    }
}
