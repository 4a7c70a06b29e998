// Stand-in for datatransport's SynchronizationGuard (renamed): runs a critical section.
package guard;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }

    Object runCriticalSection(CriticalSection section);
}
