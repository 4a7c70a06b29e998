// Stand-in for CameraX's ExtraSupportedOutputSizeQuirk (CameraX's camera2 module is not in the
// build): the quirk of devices that support output sizes they do not list.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedOutputSizeQuirk {
}
