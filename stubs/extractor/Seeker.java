// Stand-in for media3's seeker (renamed): maps a time in microseconds to a position.
package extractor;

public interface Seeker {
    interface PositionMapper {
        long map(long timeUs);
    }
}
