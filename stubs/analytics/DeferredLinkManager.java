// Stand-in for the Play services measurement pieces a deferred-deep-link fetch uses (R8-renamed):
// the stored config (whether the link was retrieved, how often it was tried) and the logger's
// warning, debug and error channels. prepare()/prepareConfig() fail when the piece was never made.
package analytics;

import android.util.Log;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class DeferredLinkManager {
    public final Config config = new Config();
    public final Logger logger = new Logger();

    public static final class Config {
        public final AtomicBoolean deepLinkRetrieved = new AtomicBoolean();
        public final AtomicLong retryCounter = new AtomicLong();
    }

    public static final class Logger {
        public final Channel warnings = new Channel(Log.WARN);
        public final Channel debug = new Channel(Log.DEBUG);
        public final Channel errors = new Channel(Log.ERROR);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logException(Throwable e, String message) {
            Log.println(priority, "FA", message + ": " + e);
        }
    }

    public static void prepareConfig(Config config) {
        if (config == null) throw new IllegalStateException("Component not created");
    }

    public static void prepare(Logger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }
}
