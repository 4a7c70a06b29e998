/*
 * Forwards each LocationSettingsResult straight to a SettingsResultHolder without looking at its
 * status.
 */
package location.internal;

import com.google.android.gms.location.LocationSettingsResult;

public final class SettingsCallbackListener extends SettingsCallbacksStub
{
    public final SettingsResultHolder listener;
    
    public SettingsCallbackListener(final SettingsResultHolder listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onSettingsResult(final LocationSettingsResult locationSettingsResult) {
        this.listener.setResult(locationSettingsResult);
    }
}
