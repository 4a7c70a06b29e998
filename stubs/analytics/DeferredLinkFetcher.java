// Stand-in for the Play services measurement deferred-deep-link fetcher (R8-renamed): fetch()
// asks for the link, manager is the piece holding its config, retryTask schedules the next try.
package analytics;

public class DeferredLinkFetcher {
    public final Object manager;
    public LinkRetryTask retryTask;
    public int fetches;
    private final Runnable request;

    public DeferredLinkFetcher(DeferredLinkManager manager, Runnable request) {
        this.manager = manager;
        this.request = request;
    }

    public void fetch() {
        fetches++;
        request.run();
    }
}
