// Stand-in for google_maps_flutter's map listeners (renamed).
package maps;

import mapmodel.MapMarker;

public interface CallbackRegistry {
    interface ResponseCallback {
        void onInfoWindowClick(MapMarker marker);
    }

    interface MarkerClickListener {
        boolean onMarkerClick(MapMarker marker);
    }
}
