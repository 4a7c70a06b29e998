// Stand-in for Play services' fused location client (R8-renamed): N() asks for location updates to
// an intent, F() for device-orientation updates to a listener; each completes its task once the
// request is registered.
package location.internal;

import android.app.PendingIntent;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.LocationRequest;
import java.util.ArrayList;
import java.util.List;

public class l0_2 {
    public final List<Object> registered = new ArrayList<>();

    public void N(PendingIntent intent, LocationRequest request, o5.k completion) {
        registered.add(request);
        completion.b(null);
    }

    public void F(N4.h_2 listener, DeviceOrientationRequest request, o5.k completion) {
        registered.add(request);
        completion.b(null);
    }
}
