// Stand-in for a library's polling client (renamed): it polls until a stop is requested.
package polling;

public class PollingClient {
    public volatile boolean stopRequested;

    public void stop() {
        stopRequested = true;
    }
}
