// Stand-in for the Play services measurement service holder as trigger-URI registration uses it
// (R8-renamed): storage t (the stored URI times and where they are saved), config s (flag
// switches), logger u, and q() the app. j() and l() fail for a piece that was never made.
package k5;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

public class M0_2 {
    public final Storage t = new Storage();
    public final Config s = new Config();
    public final Logger u = new Logger();
    private final String appId;

    public M0_2(String appId) {
        this.appId = appId;
    }

    public App q() {
        return () -> appId;
    }

    public static void j(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void l(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public interface App {
        String m();
    }

    public static final class Storage {
        private final SparseArray<Object> uriTimes = new SparseArray<>();
        public final Saved C = new Saved();

        public SparseArray<Object> m() {
            return uriTimes;
        }
    }

    /** Where the URI sources and times are saved. */
    public static final class Saved {
        public Bundle saved;

        public void b(Bundle bundle) {
            saved = bundle;
        }
    }

    public static final class Config {
        public boolean r(String appId, O_2 flag) {
            return Boolean.TRUE.equals(flag.a(null));
        }
    }

    public static final class Logger {
        public final Channel x = new Channel(Log.WARN);
        public final Channel u = new Channel(Log.ERROR);
        public final Channel B = new Channel(Log.VERBOSE);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void b(String message, Object arg) {
            Log.println(priority, "FA", message + ": " + arg);
        }

        public void c(String message, Object arg1, Object arg2) {
            Log.println(priority, "FA", message + ", " + arg1 + ", " + arg2);
        }

        public void d(String message, Object arg1, Object arg2, Object arg3) {
            Log.println(priority, "FA", message + ", " + arg1 + ", " + arg2 + ", " + arg3);
        }
    }
}
