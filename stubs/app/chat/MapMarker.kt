// Stand-in for a Google Maps marker as the google_maps_flutter plugin passes it (renamed).
package app.chat

open class MapMarker(val id: String)
