// Stand-in for media3's SeekMap (renamed): the duration and whether one can seek.
package extract;

public interface SeekIndex {
    long durationUs();

    boolean isSeekable();

    /** A seek index of a stream that cannot be seeked. */
    class Unseekable implements SeekIndex {
        private final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public long durationUs() {
            return durationUs;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }
    }
}
