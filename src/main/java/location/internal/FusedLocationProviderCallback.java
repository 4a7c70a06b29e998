/*
 * Binder interface with two calls: a result carrying a DeferredLinkManager, and a completion
 * signal with no payload.
 */
package location.internal;

import android.os.IInterface;

public interface FusedLocationProviderCallback extends IInterface
{
    void onResult(final DeferredLinkManager p0);
    
    void onComplete();
}
