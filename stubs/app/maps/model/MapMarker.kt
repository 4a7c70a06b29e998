// Stand-in for a Google Maps marker under a second renamed name; app.chat.MapMarker is the marker.
package app.maps.model

class MapMarker(id: String) : app.chat.MapMarker(id)
