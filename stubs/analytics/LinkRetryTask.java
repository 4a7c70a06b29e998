// Stand-in for the Play services measurement delayed task that retries a deferred-deep-link fetch.
package analytics;

import android.os.Handler;
import android.os.Looper;

public class LinkRetryTask {
    private final DeferredLinkFetcher fetcher;
    private final DeferredLinkManager manager;
    private final int kind;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LinkRetryTask(DeferredLinkFetcher fetcher, DeferredLinkManager manager, int kind) {
        this.fetcher = fetcher;
        this.manager = manager;
        this.kind = kind;
    }

    public void schedule(long delayMs) {
        handler.postDelayed(fetcher::fetch, delayMs);
    }
}
