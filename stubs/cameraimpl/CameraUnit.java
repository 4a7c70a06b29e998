// Stand-in for CameraX's CameraInternal (renamed): its control, which collects configs.
package cameraimpl;

import java.util.ArrayList;
import java.util.List;

public class CameraUnit {
    private final Control control = new Control();

    public Control control() {
        return control;
    }

    public static class Control {
        public final List<ConfigSet> configs = new ArrayList<>();

        public void addConfig(ConfigSet config) {
            configs.add(config);
        }
    }
}
