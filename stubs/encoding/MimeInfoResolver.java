// Stand-in for CameraX's VideoConfigUtil.resolveVideoMimeInfo (renamed): the video mime type and
// the encoder profile (null when none fits) for a media spec.
package encoding;

public final class MimeInfoResolver {
    private MimeInfoResolver() {}

    public static final class MimeInfo {
        public final String mimeType;
        public final Object videoProfile;

        public MimeInfo(String mimeType, Object videoProfile) {
            this.mimeType = mimeType;
            this.videoProfile = videoProfile;
        }
    }

    public static MimeInfo resolve(recording.CallSignaling mediaSpec, Object dynamicRange, Object encoderProfiles) {
        return new MimeInfo("video/avc", encoderProfiles);
    }
}
