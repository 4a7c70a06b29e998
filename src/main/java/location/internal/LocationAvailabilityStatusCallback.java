/*
 * Carries the ResultSource that LocationAvailabilityStatusCallbackStub settles; it is built with
 * the ILocationAvailabilityStatusCallback descriptor.
 */
package location.internal;

import tasks.ResultSource;

public final class LocationAvailabilityStatusCallback extends LocationAvailabilityStatusCallbackStub
{
    public final ResultSource resultSource;
    
    public LocationAvailabilityStatusCallback(final ResultSource resultSource) {
        super("com.google.android.gms.location.internal.ILocationAvailabilityStatusCallback");
        this.resultSource = resultSource;
    }
}
