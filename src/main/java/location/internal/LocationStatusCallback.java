/*
 * Carries the ResultSource that LocationStatusCallbackStub settles; it is built with the
 * ILocationStatusCallback descriptor.
 */
package location.internal;

import tasks.ResultSource;

public final class LocationStatusCallback extends LocationStatusCallbackStub
{
    public final ResultSource resultSource;
    
    public LocationStatusCallback(final ResultSource resultSource) {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
        this.resultSource = resultSource;
    }
}
