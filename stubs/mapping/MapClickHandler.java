// Stand-in for the Google Maps plugin's marker controller (renamed): records the marker events it
// is told of.
package mapping;

import java.util.ArrayList;
import java.util.List;
import mapmodel.MapMarker;

public class MapClickHandler {
    public final List<MapMarker> events = new ArrayList<>();

    public static void handleMarker(MapClickHandler handler, MapMarker marker) {
        handler.events.add(marker);
    }
}
