// Stand-in for media3's ProgressiveMediaPeriod (renamed): what the seek index tells of the stream,
// and preparation.
package mediaperiod;

import extract.SeekIndex;

public class ProgressivePeriod {
    public SeekIndex seekIndex;
    public Object metadata;
    public long durationUs;
    public long length = -1;
    public boolean isLive;
    public int dataType;
    public boolean released;
    public boolean prepared;
    public final Callback callback;

    public ProgressivePeriod(Callback callback) {
        this.callback = callback;
    }

    /** Told when the period's duration and seekability are known. */
    public interface Callback {
        void onInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    public void finishPrepare() {
        prepared = true;
    }
}
