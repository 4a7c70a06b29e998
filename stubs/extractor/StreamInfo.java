// Stand-in for media3's FLAC stream info (renamed): its sample rate and total sample count.
package extractor;

public class StreamInfo {
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
