// Stand-in for media3's Util.SDK_INT (renamed).
package platform;

import android.os.Build;

public final class DeviceInfo {
    public static final int SDK_LEVEL = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }
}
