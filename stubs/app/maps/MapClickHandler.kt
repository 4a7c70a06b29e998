// Stand-in for the google_maps_flutter plugin's controller as it handles info-window taps
// (renamed): it keeps the ids of the markers whose info window was tapped, for the Dart side.
package app.maps

import app.chat.MapMarker

open class MapClickHandler {
    val infoWindowTaps: MutableList<String> = mutableListOf()

    companion object {
        @JvmStatic
        fun handleInfoWindowClick(handler: MapClickHandler, marker: MapMarker) {
            handler.infoWindowTaps.add(marker.id)
        }

        @JvmStatic
        fun onInfoWindowClick(handler: MapClickHandler, marker: MapMarker) = handleInfoWindowClick(handler, marker)
    }
}
