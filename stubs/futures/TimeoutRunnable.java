// Stand-in for CameraX's future timeout lambda (renamed): fails the completer when the future is not
// done in time.
package futures;

import concurrent.CameraXOutput;
import futureapi.ListenableFuture;

import java.util.concurrent.TimeoutException;

public final class TimeoutRunnable implements Runnable {
    private final CameraXOutput.Completer completer;
    private final ListenableFuture<?> future;
    private final long delayMillis;

    public TimeoutRunnable(CameraXOutput.Completer completer, ListenableFuture<?> future, long delayMillis) {
        this.completer = completer;
        this.future = future;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        completer.setException(new TimeoutException("Future[" + future + "] is not done within " + delayMillis + " ms."));
    }
}
