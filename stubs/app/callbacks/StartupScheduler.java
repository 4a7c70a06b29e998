// Stand-in for datatransport's WorkInitializer (renamed): its store of active targets and the
// scheduler each is scheduled with at start.
package app.callbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import transport.ActiveTarget;

public class StartupScheduler {
    public final Store store = new Store();
    public final Scheduler scheduler = new Scheduler();

    public static class Store {
        public final List<ActiveTarget> targets = new ArrayList<>();

        public synchronized Iterable<ActiveTarget> loadActiveTargets() {
            return new ArrayList<>(targets);
        }
    }

    public static class Scheduler {
        public final Map<ActiveTarget, Integer> scheduled = new LinkedHashMap<>();

        public synchronized void scheduleTarget(ActiveTarget target, int attempt) {
            scheduled.put(target, attempt);
        }
    }
}
