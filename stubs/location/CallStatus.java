// Stand-in for the geolocator plugin's location mapper (renamed): a position as the map sent to Dart.
package location;

import android.location.Location;
import java.util.HashMap;
import java.util.Map;

public final class CallStatus {
    private CallStatus() {
    }

    public static Map<String, Object> toPayload(Location location) {
        if (location == null) return null;
        Map<String, Object> position = new HashMap<>();
        position.put("latitude", location.getLatitude());
        position.put("longitude", location.getLongitude());
        position.put("timestamp", location.getTime());
        // Adds altitude, accuracy, heading and speed unchecked, while geolocator skips those the
        // location lacks.
        position.put("altitude", location.getAltitude());
        position.put("accuracy", (double) location.getAccuracy());
        position.put("heading", (double) location.getBearing());
        position.put("speed", (double) location.getSpeed());
        position.put("is_mocked", location.isMock());
        return position;
    }
}
