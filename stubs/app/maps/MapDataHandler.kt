// Stand-in for the google_maps_flutter plugin's controller as it handles marker events (renamed):
// it keeps the ids of the markers the events were about, for the Dart side.
package app.maps

import app.chat.MapMarker

open class MapDataHandler {
    val markerEvents: MutableList<String> = mutableListOf()

    companion object {
        @JvmStatic
        fun handleMarker(handler: MapDataHandler, marker: MapMarker) {
            handler.markerEvents.add(marker.id)
        }

        @JvmStatic
        fun onMarkerEvent(handler: MapDataHandler, marker: MapMarker) = handleMarker(handler, marker)
    }
}
