// Stand-in for Firebase's scheduled-callable lambda (renamed): runs the callable when its time comes
// and completes the future with its outcome.
package scheduling;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    private final DelegatingScheduler scheduler;
    private final Callable<?> callable;
    private final DelegatingFuture.Completer completer;

    public CallableTask(DelegatingScheduler scheduler, Callable<?> callable, DelegatingFuture.Completer completer) {
        this.scheduler = scheduler;
        this.callable = callable;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            completer.set(callable.call());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
