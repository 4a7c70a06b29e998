// Stand-in for the Google Maps plugin's marker callbacks (renamed).
package mapsdk;

import mapmodel.MapMarker;

public class CallbackRegistry {
    public interface MarkerClickCallback {
        boolean onMarkerClick(MapMarker marker);
    }

    public interface HandlerCallback {
        void onMarkerEvent(MapMarker marker);
    }
}
