// Stand-in for CameraX's take-picture CaptureNode (renamed): holder holds the CaptureController that
// serves its requests.
package takepicture;

import app.callbacks.Holder;

public class CaptureNode {
    public final Holder holder = new Holder();
}
