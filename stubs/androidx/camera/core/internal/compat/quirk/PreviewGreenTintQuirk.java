// Stand-in for CameraX's quirk of devices whose preview turns green with some stream combinations.
package androidx.camera.core.internal.compat.quirk;

public class PreviewGreenTintQuirk implements camera.DeviceQuirk {
}
