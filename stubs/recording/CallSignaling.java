// Stand-in for CameraX's MediaSpec (renamed): the video spec a recording asks for.
package recording;

public class CallSignaling {
    private final Object videoSpec;

    public CallSignaling(Object videoSpec) {
        this.videoSpec = videoSpec;
    }

    public Object videoSpec() {
        return videoSpec;
    }
}
