// Stand-in for CameraX's DeviceQuirks (R8-renamed): the quirks of the device this runs on, none
// here; G() finds one by its exact class.
package S;

import app.adapter.TypedHolder;
import camera.DeviceQuirk;
import java.util.ArrayList;

public final class b_2 {
    public static final b_2 a = new b_2(new ArrayList<>());

    private final TypedHolder quirks;

    public b_2(ArrayList<DeviceQuirk> quirks) {
        this.quirks = new TypedHolder(quirks);
    }

    public DeviceQuirk G(Class<?> type) {
        return quirks.findByExactType(type);
    }
}
