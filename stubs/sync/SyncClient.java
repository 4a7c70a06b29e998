// Stand-in for an unidentified library sync client: handle() takes each event in order.
package sync;

import java.util.ArrayList;
import java.util.List;
import syncmodel.SyncEvent;

public class SyncClient {
    public final List<SyncEvent> handled = new ArrayList<>();

    public void handle(SyncEvent event) {
        handled.add(event);
    }
}
