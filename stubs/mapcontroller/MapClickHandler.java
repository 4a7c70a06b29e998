// Stand-in for google_maps_flutter's marker controller (renamed): a tap on a marker goes to Dart.
package mapcontroller;

import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;
import mapmodel.MapMarker;

public class MapClickHandler {
    public final MethodChannel channel;
    public final boolean consumeTapEvents;

    public MapClickHandler(MethodChannel channel, boolean consumeTapEvents) {
        this.channel = channel;
        this.consumeTapEvents = consumeTapEvents;
    }

    /** Tells Dart of the tap; true when the tap is consumed here. */
    public static boolean handleMarkerClick(MapClickHandler handler, MapMarker marker) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("markerId", marker.id);
        handler.channel.invokeMethod("marker#onTap", arguments);
        return handler.consumeTapEvents;
    }
}
