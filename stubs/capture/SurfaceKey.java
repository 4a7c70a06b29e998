// Stand-in for CameraX's camera capture callback (renamed): what a session configuration keeps
// pending.
package capture;

public interface SurfaceKey {
}
