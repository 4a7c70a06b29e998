// Stand-in for the Google Maps plugin's map controller (renamed): a marker tap is consumed when the
// controller says so.
package mapping;

import java.util.ArrayList;
import java.util.List;
import mapmodel.MapMarker;

public class MapDataHandler {
    public final List<MapMarker> clicks = new ArrayList<>();
    public boolean consumeTapEvents;

    public static boolean handleMarkerClick(MapDataHandler handler, MapMarker marker) {
        handler.clicks.add(marker);
        return handler.consumeTapEvents;
    }
}
