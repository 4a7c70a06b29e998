// Stand-in for CameraX's default surface processor (renamed): the renderer it draws with.
package processing;

public class SurfaceProcessor {
    public final Renderer renderer;

    public SurfaceProcessor(Renderer renderer) {
        this.renderer = renderer;
    }
}
