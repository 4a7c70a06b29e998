// Stand-in for CameraX's quirk of devices whose image capture fails for some stream combinations.
package androidx.camera.core.internal.compat.quirk;

public class ImageCaptureFailedForSpecificCombinationQuirk implements camera.DeviceQuirk {
}
