// Stand-in for CameraX's quirk of the same name (camera-video is not served here): a device whose
// codecs mishandle the default data space.
package androidx.camera.video.internal.compat.quirk;

public class MediaCodecDefaultDataSpaceQuirk {
}
