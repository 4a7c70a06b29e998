// Stand-in for the geolocator plugin's error codes (renamed).
package app.errors

enum class LocationFailure {
    locationServicesDisabled;

    fun description(): String = when (this) {
        locationServicesDisabled -> "The location service on the device is disabled."
    }
}
