// Stands in for Play services' SettingsApi as its implementation is named: checks a location
// settings request through an API client. accept() is the remote call that asks a location client
// for the last location.
package locationchecks

import com.google.android.gms.location.LocationSettingsRequest
import locationsettings.SettingsClient
import locationsettings.SettingsResult

interface LocationSettingsChecker {
    fun checkLocationSettings(apiClient: SettingsClient, request: LocationSettingsRequest): SettingsResult

    fun accept(target: Any, callback: Any)
}
