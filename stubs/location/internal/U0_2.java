// Stand-in for the location service interface (R8-renamed) as sleep-segment updates are asked of
// it.
package location.internal;

import android.app.PendingIntent;
import com.google.android.gms.location.SleepSegmentRequest;

public interface U0_2 {
    void L0(PendingIntent intent, SleepSegmentRequest request, b5.i_2 callback);
}
