// Stand-in for the location Flutter plugin's FlutterLocation (renamed): the activity, the system
// and fused location clients with the request and callback it registers, and the pending reply.
package locationplugin;

import android.app.Activity;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import io.flutter.plugin.common.MethodChannel;

public class LocationHandler {
    public Activity activity;
    public LocationManager locationManager;
    public OnNmeaMessageListener nmeaListener;
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;
    public MethodChannel.Result result;

    /** Answers the pending call with an error and forgets it. */
    public void sendError(String code, String message) {
        if (result != null) {
            result.error(code, message, null);
            result = null;
        }
    }
}
