// Stand-in for CameraX's capture request tracker (renamed): the requests in flight.
package capture;

import java.util.ArrayList;
import java.util.List;

public class RequestTracker {
    public final List<Object> requests = new ArrayList<>();
}
