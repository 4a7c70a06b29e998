// Stand-in for Play services' location client as a last-location lookup (R8-renamed).
package location.internal;

import callbacks.ResultCallback;
import com.google.android.gms.location.LastLocationRequest;

public interface LocationService {
    void getLastLocation(LastLocationRequest request, ResultCallback callback);
}
