// Stand-in for datatransport's SQLite synchronization guard (renamed): runs each critical section
// alone.
package sync;

import guard.SynchronizationGuard;

public class SyncGuard implements SynchronizationGuard {
    @Override
    public synchronized Object runCriticalSection(CriticalSection section) {
        return section.execute();
    }
}
