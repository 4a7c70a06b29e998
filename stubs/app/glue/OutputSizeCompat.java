// Stand-in for CameraX's output-size corrector (renamed): the camera whose listed output sizes it
// corrects.
package app.glue;

public class OutputSizeCompat {
    public final String cameraId;

    public OutputSizeCompat(String cameraId) {
        this.cameraId = cameraId;
    }
}
