// Stand-in for the Play services measurement service holder as its tasks use it (R8-renamed): the
// event dispatcher, the logger's channels, whether measurement is enabled, the event service and
// bus, the flag store, the app's id, the stored link times and the context. checkInitialized()
// and checkReady() fail for a piece that was never made.
package measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeferredLinkManager {
    public final Dispatcher dispatcher = new Dispatcher();
    public final Logger logger = new Logger();
    public final EventService eventService = new EventService();
    public final ConfigStore configStore = new ConfigStore();
    public final Config config = new Config();
    public final Context context;
    private final String appId;
    private final EventBus bus = new EventBus();
    public boolean enabled = true;

    public DeferredLinkManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EventBus eventBus() {
        return bus;
    }

    public AppInfo appInfo() {
        return () -> appId;
    }

    public static void checkInitialized(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void checkReady(Object component) {
        if (component == null) throw new IllegalStateException("Component not initialized");
    }

    /** Runs the work queued for the measurement thread. */
    public static final class Dispatcher {
        public final List<Runnable> queued = new ArrayList<>();

        public void flush() {
            List<Runnable> work;
            synchronized (queued) {
                work = new ArrayList<>(queued);
                queued.clear();
            }
            for (Runnable r : work) r.run();
        }
    }

    public static final class Logger {
        public final Channel errors = new Channel(Log.ERROR);
        public final Channel conditional = new Channel(Log.WARN);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void warn(String message) {
            Log.println(priority, "FA", message);
        }

        public void error(Object detail, String message) {
            Log.println(priority, "FA", message + ": " + detail);
        }
    }

    /** Makes the event records the service takes. */
    public static final class EventService {
        public ServiceEvent createEvent(String name, Bundle params, String origin, long timestamp, boolean checkName) {
            if (checkName && (name == null || name.isEmpty())) throw new IllegalArgumentException("Invalid event name");
            return name == null ? null : new ServiceEvent(name, params, origin, timestamp);
        }
    }

    public static final class EventBus {
        public final List<ConditionalEvent> dispatched = new ArrayList<>();

        public synchronized void dispatch(ConditionalEvent event) {
            dispatched.add(event);
        }
    }

    /** Flag values per app id. */
    public static final class ConfigStore {
        public final Map<String, Map<FlagKey, Object>> values = new HashMap<>();

        public synchronized Object lookup(String appId, FlagKey key) {
            Map<FlagKey, Object> flags = values.get(appId);
            Object value = flags == null ? null : flags.get(key);
            return value != null ? value : key.defaultValue;
        }
    }

    public interface AppInfo {
        String id();
    }

    /** The stored times of the links already handled, by id. */
    public static final class Config {
        private final Map<String, Object> entries = new HashMap<>();

        public Map<String, Object> entries() {
            return entries;
        }
    }
}
