// Stand-in for media3's DecoderReuseEvaluation (renamed): whether a decoder could be kept for a new
// format.
package decoding;

public final class ReuseDecision {
    public final boolean reused;

    public ReuseDecision(boolean reused) {
        this.reused = reused;
    }
}
