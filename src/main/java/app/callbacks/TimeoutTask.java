/*
 * Either sets a delayed next call time for a transport context or puts a timeout on a future,
 * depending on what first and executor hold. In execute, executor holds a TransportContext despite
 * its name. timeoutMillis is the delay in both roles.
 */
package app.callbacks;

import app.runner.TaskRunner;

import concurrent.CameraXOutput;

import executorutil.ArgumentUtils;

import futureapi.ListenableFuture;

import futures.FutureUtils;
import futures.TimeoutRunnable;

import guard.SynchronizationGuard;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import transport.TransportContext;

public final class TimeoutTask implements SynchronizationGuard.CriticalSection, CameraXOutput.CompleterHandler {
    public final Object first;
    public final Object executor;
    public final long timeoutMillis;

    public TimeoutTask(Object first, long timeoutMillis, Object executor) {
        this.first = first;
        this.executor = executor;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Sets the next call time to clock time plus timeoutMillis, e.g. 50,000 plus 2,000 gives
     * 52,000.
     */
    @Override
    public final Object execute() {
        SchedulingContext schedulingContext = (SchedulingContext) first;
        TransportContext transportContext = (TransportContext) executor;
        schedulingContext.eventStore.recordNextCallTime(schedulingContext.clock.getTime() + timeoutMillis, transportContext);
        return null;
    }

    /**
     * Mirrors the future's outcome into the completer first. While the future is still pending, it
     * schedules a TimeoutRunnable and wraps the scheduled future in a TaskRunner listener, which
     * runs inline through the direct executor when the source future completes.
     */
    @Override
    public final Object start(CameraXOutput.Completer completer) {
        ListenableFuture listenableFuture = (ListenableFuture) first;
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) executor;
        FutureUtils.propagate(listenableFuture, completer);
        // An already-finished future gets no timeout scheduled.
        if (!listenableFuture.isDone()) {
            long delay = timeoutMillis;
            // Fails the completer if the future is still pending after the delay.
            listenableFuture.addListener(new TaskRunner(3, scheduledExecutorService.schedule(new TimeoutRunnable(completer, listenableFuture, delay), delay, TimeUnit.MILLISECONDS)), ArgumentUtils.directExecutor());
        }
        return "TimeoutFuture[" + listenableFuture + "]";
    }
}
