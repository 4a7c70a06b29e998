// Stand-in for Firebase's DelegatingScheduledExecutorService (renamed): the scheduler it hands
// delayed work to.
package scheduling;

import java.util.concurrent.ScheduledExecutorService;

public class DelegatingScheduler {
    public final ScheduledExecutorService delegate;

    public DelegatingScheduler(ScheduledExecutorService delegate) {
        this.delegate = delegate;
    }
}
