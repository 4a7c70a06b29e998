// Stand-in for the google_maps_flutter plugin's marker listeners (renamed).
package app.maps.api

import app.maps.model.MapMarker

class MapController private constructor() {
    fun interface HandlerCallback {
        fun onDataChanged(marker: MapMarker)
    }

    fun interface ResponseCallback {
        fun onInfoWindowClick(marker: MapMarker)
    }
}
