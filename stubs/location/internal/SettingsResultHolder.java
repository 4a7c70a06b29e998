// Stand-in for Play services' ResultHolder, for a location settings result.
package location.internal;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsResultHolder {
    void setResult(LocationSettingsResult result);
}
