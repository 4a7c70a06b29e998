// Stand-in for CameraX camera2's repeating-request check (renamed): the camera executor it runs on
// and whether the repeating request is available.
package capture;

import java.util.concurrent.Executor;

public class RepeatingRequestChecker {
    public final Executor executor;
    public volatile boolean repeatingRequestAvailable;

    public RepeatingRequestChecker(Executor executor) {
        this.executor = executor;
    }
}
