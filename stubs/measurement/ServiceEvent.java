// Stand-in for a Play services measurement event record (R8-renamed).
package measurement;

import android.os.Bundle;

public final class ServiceEvent {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public ServiceEvent(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
