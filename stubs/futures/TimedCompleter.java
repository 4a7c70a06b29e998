// Stand-in for CameraX's timeout future (renamed): completes with the future's outcome, or with
// null once the timeout passes first.
package futures;

import concurrent.CameraXOutput;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimedCompleter implements CameraXOutput.CompleterHandler {
    private final CameraXOutput.SafeFuture<?> future;
    private final ScheduledExecutorService scheduler;
    private final long timeoutMillis;

    public TimedCompleter(CameraXOutput.SafeFuture<?> future, ScheduledExecutorService scheduler, long timeoutMillis) {
        this.future = future;
        this.scheduler = scheduler;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Object start(CameraXOutput.Completer completer) {
        // On timeout the completer always gets null here, while CameraX's timeout future completes
        // with a default value its caller passes in.
        ScheduledFuture<?> timeout = scheduler.schedule(() -> completer.set(null), timeoutMillis, TimeUnit.MILLISECONDS);
        future.addListener(() -> {
            timeout.cancel(false);
            try {
                completer.set(future.get());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, Runnable::run);
        return "TimeoutFuture[" + future + "]";
    }
}
