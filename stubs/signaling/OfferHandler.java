// Stand-in for a library's entry processor (renamed): handles one map entry for a polling client.
package signaling;

import java.util.Map;

public interface OfferHandler {
    void onEntry(PollingClient client, Map.Entry<Object, Object> entry);
}
