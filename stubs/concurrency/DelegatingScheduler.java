// Stand-in for Firebase's DelegatingScheduledExecutorService (renamed): runs work on its delegate.
package concurrency;

import java.util.concurrent.Executor;

public class DelegatingScheduler {
    public final Executor delegate;

    public DelegatingScheduler(Executor delegate) {
        this.delegate = delegate;
    }
}
