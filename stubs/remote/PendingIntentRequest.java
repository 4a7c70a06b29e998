// Stand-in for a Play services request that carries a PendingIntent to the service.
package remote;

import android.app.PendingIntent;

public final class PendingIntentRequest {
    public final Object token;
    public final PendingIntent pendingIntent;
    public final String tag;

    public PendingIntentRequest(Object token, PendingIntent pendingIntent, String tag) {
        this.token = token;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }
}
