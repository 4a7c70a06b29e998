/*
 * Callable that, when run, sends a busy signal through CallSignaling for the stored call time and
 * call id, then returns Unit.
 */
package app.call;

import java.util.concurrent.Callable;

public final class CallCleanupTask implements Callable {

    public final String callId;
    public final long callTime;

    public CallCleanupTask(long callTime, String callId) {
        this.callId = callId;
        this.callTime = callTime;
    }

    @Override
    public final Object call() {
        CallSignaling.INSTANCE.getClass();
        CallSignaling.sendBusy(callTime, callId);
        return kotlin.Unit.INSTANCE;
    }
}
