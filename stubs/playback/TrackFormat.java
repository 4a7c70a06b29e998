// Stand-in for media3's Format (renamed): a track's sample MIME type.
package playback;

public final class TrackFormat {
    public final String sampleMimeType;

    public TrackFormat(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
