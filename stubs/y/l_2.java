// Stand-in for CameraX camera2's R8-renamed characteristics wrapper: a reads one key of the camera's
// CameraCharacteristics.
package y;

import android.hardware.camera2.CameraCharacteristics;

public class l_2 {
    public final CameraCharacteristics characteristics;

    public l_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T a(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
