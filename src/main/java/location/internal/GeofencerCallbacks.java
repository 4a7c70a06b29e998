/*
 * Holds the ResultSource that GeofencerCallbackStub settles; the stub casts itself to this class
 * when a transaction arrives.
 */
package location.internal;

import tasks.ResultSource;

public final class GeofencerCallbacks extends GeofencerCallbackStub
{
    public final ResultSource resultSource;
    
    public GeofencerCallbacks(final ResultSource resultSource) {
        super("com.google.android.gms.location.internal.IGeofencerCallbacks");
        this.resultSource = resultSource;
    }
}
