// Stand-in for media3's Id3Decoder (renamed): only its frame filter.
package id3;

public class Id3Reader {
    /** Decides which ID3 frames to decode, by major version and the four id bytes. */
    public interface FrameFilter {
        boolean accepts(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
