// Stand-in for CameraX's take-picture controller (renamed): pipeline is the capture pipeline it
// drives, null until one is ready.
package takepicture;

import processing.PipelineState;

public class CaptureController {
    public PipelineState pipeline;
}
