// Stand-in for the geolocator plugin's PositionChangedCallback (renamed): told each new location.
package app.location

import android.location.Location

fun interface ValueListener {
    fun onLocation(location: Location?)
}
