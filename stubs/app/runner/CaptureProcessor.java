// Stand-in for CameraX's capture image reader node (renamed): images it takes in, the request it
// is capturing for, and the failures it reports.
package app.runner;

import java.util.ArrayList;
import java.util.List;

public class CaptureProcessor {
    public ServiceBinder currentRequest;
    public final List<Object> images = new ArrayList<>();
    public final List<CaptureFailure> failures = new ArrayList<>();

    public void process(androidx.camera.core.e_2 image) {
        images.add(image);
    }

    public void fail(CaptureFailure failure) {
        failures.add(failure);
    }
}
