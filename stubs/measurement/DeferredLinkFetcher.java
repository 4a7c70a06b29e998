// Stand-in for a Play services measurement component (R8-renamed): must be initialized and
// started before use; manager is the service holder; pending links wait until published.
package measurement;

import java.util.ArrayList;
import java.util.List;

public class DeferredLinkFetcher {
    public final Object manager;
    public boolean initialized;
    public boolean started;
    private final List<PendingLink> pending = new ArrayList<>();
    public final List<PendingLink> published = new ArrayList<>();

    public DeferredLinkFetcher(DeferredLinkManager manager) {
        this.manager = manager;
    }

    public void ensureInitialized() {
        if (!initialized) throw new IllegalStateException("Not initialized");
    }

    public void ensureStarted() {
        if (!started) throw new IllegalStateException("Not started");
    }

    public List<PendingLink> pendingList() {
        return pending;
    }

    public void publish() {
        published.addAll(pending);
        pending.clear();
    }
}
