// Stand-in for google_maps_flutter's map controller (renamed): a tap on an info window goes to
// Dart.
package mapcontroller;

import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;
import mapmodel.MapMarker;

public class MapDataHandler {
    public final MethodChannel channel;

    public MapDataHandler(MethodChannel channel) {
        this.channel = channel;
    }

    public static void handleInfoWindowClick(MapDataHandler handler, MapMarker marker) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("markerId", marker.id);
        handler.channel.invokeMethod("infoWindow#onTap", arguments);
    }
}
