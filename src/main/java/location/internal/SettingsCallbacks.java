/*
 * Binder interface with a single call that delivers a LocationSettingsResult.
 */
package location.internal;

import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface
{
    void onSettingsResult(final LocationSettingsResult p0);
}
