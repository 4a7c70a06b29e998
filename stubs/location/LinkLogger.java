// Stand-in for Play services' location client (renamed): it keeps the geofences it is asked to add
// with the intent that reports them, and settles the caller's task.
package location;

import android.app.PendingIntent;
import com.google.android.gms.location.GeofencingRequest;
import completion.CompletionSource;
import java.util.ArrayList;
import java.util.List;

public class LinkLogger {
    public final List<GeofencingRequest> geofences = new ArrayList<>();
    public final List<PendingIntent> intents = new ArrayList<>();

    public void addGeofences(GeofencingRequest request, PendingIntent intent, CompletionSource completion) {
        geofences.add(request);
        intents.add(intent);
        completion.setResult(null);
    }
}
