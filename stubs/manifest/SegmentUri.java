// Stand-in for media3's RangedUri (renamed): a byte range of a media URI.
package manifest;

public final class SegmentUri {
    public final String uri;
    public final long start;
    public final long length;

    public SegmentUri(String uri, long start, long length) {
        this.uri = uri;
        this.start = start;
        this.length = length;
    }
}
