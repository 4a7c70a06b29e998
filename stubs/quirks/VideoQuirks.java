// Stand-in for CameraX's DeviceQuirks (renamed): the quirks this device has, by class.
package quirks;

import java.util.ArrayList;
import java.util.List;

public final class VideoQuirks {
    public static final VideoQuirks instance = new VideoQuirks();

    public final List<Object> quirks = new ArrayList<>();

    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
