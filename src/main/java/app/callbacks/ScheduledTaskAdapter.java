/*
 * Serves two roles depending on the constructor. One builds a delayed task for a
 * DelegatingScheduler; the other records a failed batch and a next call time in an event store.
 * The Object fields change meaning between the two, so schedule works only on instances from the
 * scheduler constructor and execute only on those from the SchedulingContext one.
 */
package app.callbacks;

import guard.SynchronizationGuard;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import scheduling.CallableTask;
import scheduling.DelegatingFuture;
import scheduling.DelegatingScheduler;

import store.EventStore;

import transport.TransportContext;

public final class ScheduledTaskAdapter implements SynchronizationGuard.CriticalSection, DelegatingFuture.Resolver {
    public final Object owner;
    public final Object tasks;
    public final Object unit;
    public final long delay;

    public ScheduledTaskAdapter(SchedulingContext owner, Iterable tasks, TransportContext unit, long delay) {
        this.owner = owner;
        this.tasks = tasks;
        this.unit = unit;
        this.delay = delay;
    }

    /**
     * Wraps the callable, the scheduler and the completer in a CallableTask, schedules it on the
     * delegate after delay in the given unit, and returns that ScheduledFuture.
     */
    @Override
    public final ScheduledFuture schedule(DelegatingFuture.Completer completer) {
        DelegatingScheduler scheduler = (DelegatingScheduler) owner;
        Callable callable = (Callable) tasks;
        TimeUnit timeUnit = (TimeUnit) unit;
        return scheduler.delegate.schedule(new CallableTask(scheduler, callable, completer), delay, timeUnit);
    }

    /**
     * Records the failure for the iterable, then sets the next call time to clock time plus delay.
     * A clock at 10,000 with delay 3,000 gives 13,000.
     */
    @Override
    public final Object execute() {
        SchedulingContext schedulingContext = (SchedulingContext) owner;
        Iterable iterable = (Iterable) tasks;
        TransportContext transportContext = (TransportContext) unit;
        EventStore eventStore = schedulingContext.eventStore;
        eventStore.recordFailure(iterable);
        eventStore.recordNextCallTime(schedulingContext.clock.getTime() + delay, transportContext);
        return null;
    }

    public ScheduledTaskAdapter(DelegatingScheduler owner, Callable tasks, long delay, TimeUnit unit) {
        this.owner = owner;
        this.tasks = tasks;
        this.delay = delay;
        this.unit = unit;
    }
}
