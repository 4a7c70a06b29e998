// Stand-in for the geolocator plugin's fused location client (renamed): the location manager its
// NMEA listener is added to, and the fused client, request and callback of its updates.
package fused;

import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

public class FusedLocationSource {
    public LocationManager locationManager;
    public OnNmeaMessageListener nmeaListener;
    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
}
