// Stand-in for CameraX's Quirk (renamed): a known device problem a workaround is keyed by.
package camera;

public interface DeviceQuirk {
}
