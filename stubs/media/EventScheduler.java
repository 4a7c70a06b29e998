// Stand-in for Google datatransport's DefaultScheduler (renamed): its registered backends by name
// and the guard that runs store work under the event store's lock.
package media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");

    /** A transport backend: decorates an event before it is stored. */
    public interface Backend {
        events.Event decorate(events.Event event);
    }

    /** Runs work while holding the store's lock. */
    public static final class Guard {
        public synchronized void runLocked(Runnable work) {
            work.run();
        }
    }

    public final Map<String, Backend> backends = new ConcurrentHashMap<>();
    public final Guard guard = new Guard();
    /** The events stored, with their destinations. */
    public final java.util.List<Object[]> stored = new java.util.ArrayList<>();
}
