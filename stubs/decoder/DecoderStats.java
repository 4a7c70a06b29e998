// Stand-in for media3's DecoderCounters (renamed): a decoder's counters, updated under their own
// lock.
package decoder;

public class DecoderStats {
}
