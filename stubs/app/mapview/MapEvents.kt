// Stand-in for the Google Maps listeners of marker and info-window events (renamed).
package app.mapview

import app.chat.MapMarker

class MapEvents private constructor() {
    fun interface MarkerListener {
        fun onMarker(o: MapMarker)
    }

    fun interface InfoWindowListener {
        fun onInfoWindowClick(o: MapMarker)
    }
}
