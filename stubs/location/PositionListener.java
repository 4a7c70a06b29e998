// Stand-in for the geolocator plugin's position listener (renamed): told each new position.
package location;

import android.location.Location;

public interface PositionListener {
    void onPosition(Location location);
}
