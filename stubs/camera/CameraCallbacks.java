// Stand-in for CameraX's camera callbacks (renamed): the callbacks told of each camera event.
package camera;

import java.util.ArrayList;
import java.util.List;

public class CameraCallbacks {
    public interface CameraCallback {
        void onEvent(Object event);
    }

    public final List<CameraCallback> callbacks = new ArrayList<>();

    public void onEvent(Object event) {
        for (CameraCallback callback : new ArrayList<>(callbacks)) callback.onEvent(event);
    }
}
