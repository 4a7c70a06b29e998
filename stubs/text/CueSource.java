// Stand-in for media3's Subtitle (renamed): the cue event times and the cues showing at a time.
package text;

import java.util.List;

public interface CueSource {
    int checkBounds(long timeUs);

    int getTrackCount();

    long getTrackDuration(int index);

    List<?> getChildren(long timeUs);
}
