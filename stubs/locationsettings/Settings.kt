// Stands in for the Play services names a location settings check goes through under their
// renamed names: the API client and the pending settings result are the real ones.
package locationsettings

typealias SettingsClient = com.google.android.gms.common.api.GoogleApiClient

typealias SettingsResult = com.google.android.gms.common.api.PendingResult<com.google.android.gms.location.LocationSettingsResult>
