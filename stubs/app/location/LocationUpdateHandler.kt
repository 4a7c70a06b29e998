// Stand-in for the geolocator plugin's location manager client (renamed): handles a location the
// fused provider gave.
package app.location

import android.location.Location

fun interface LocationUpdateHandler {
    fun handleLocation(location: Location)
}
