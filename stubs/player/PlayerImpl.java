// Stand-in for media3's ExoPlayerImpl (renamed): its analytics collector, the video counters of
// the current decoder, and the component listener renderer events come through.
package player;

import analytics.AnalyticsCollector;
import decoder.DecoderStats;

public class PlayerImpl implements Player {
    public final AnalyticsCollector analytics = new AnalyticsCollector();
    /** The same analytics collector, as the event relays reach it. */
    public final AnalyticsCollector analyticsCollector = analytics;
    public DecoderStats videoCounters;

    /** The player's component listener; this$0, outer and owner are the player it belongs to. */
    public static class ComponentListener {
        public final PlayerImpl this$0;
        public final PlayerImpl outer;
        public final PlayerImpl owner;

        public ComponentListener(PlayerImpl player) {
            this.this$0 = player;
            this.outer = player;
            this.owner = player;
        }
    }
}
