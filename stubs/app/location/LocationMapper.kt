// Stand-in for the geolocator plugin's LocationMapper (renamed): a location as the map the Dart
// side reads.
package app.location

import android.location.Location

object LocationMapper {
    @JvmStatic
    fun toMap(location: Location?): Map<String, Any?>? {
        if (location == null) return null
        return hashMapOf(
            "latitude" to location.latitude,
            "longitude" to location.longitude,
            "timestamp" to location.time,
            "altitude" to location.altitude,
            "accuracy" to location.accuracy.toDouble(),
            "heading" to location.bearing.toDouble(),
            "speed" to location.speed.toDouble(),
            "is_mocked" to location.isMock,
        )
    }
}
