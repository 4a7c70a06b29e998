// Stand-in for media3's DashSegmentIndex (renamed): where each segment of a representation starts,
// how long it lasts and where its data is.
package segment;

import manifest.SegmentUri;

public interface SegmentIndex {
    long getStartTime();

    long getLastSample(long timeUs, long periodDurationUs);

    long getStartOffset(long segmentNum);

    long getSegmentDuration(long segmentNum, long periodDurationUs);

    SegmentUri getDataSource(long segmentNum);

    long peekDuration(long periodDurationUs);

    long getDurationBetween(long periodDurationUs, long nowUnixTimeUs);

    long getRemaining(long periodDurationUs, long nowUnixTimeUs);

    long getNextEvent(long periodDurationUs, long nowUnixTimeUs);

    boolean isSeekable();
}
