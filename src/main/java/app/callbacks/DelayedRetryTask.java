/*
 * Critical section that reports the next retry attempt for one transport context. When executed,
 * it passes the key and attemptCount + 1 to the owner's state callback and returns null, so
 * attempt 2 is reported as 3.
 */
package app.callbacks;

import guard.SynchronizationGuard;

import transport.TransportContext;

public final class DelayedRetryTask implements SynchronizationGuard.CriticalSection {
    public final SchedulingContext owner;
    public final TransportContext key;
    public final int attemptCount;

    public DelayedRetryTask(SchedulingContext owner, TransportContext key, int attemptCount) {
        this.owner = owner;
        this.key = key;
        this.attemptCount = attemptCount;
    }

    @Override
    public final Object execute() {
        StateCallback stateCallback = this.owner.stateCallback;
        stateCallback.onEvent(this.key, this.attemptCount + 1);
        return null;
    }
}
