// Stand-in for CameraX's Preview use case (renamed): only its surface supplier.
package core;

public class PreviewUseCase {
    /** Gets the surface requests of a preview. */
    public interface SurfaceSupplier {
        void onSurfaceRequested(PreviewSurfaceRequest request);
    }
}
