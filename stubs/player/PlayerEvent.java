// Stand-in for an R8-renamed media3 analytics event carrying an error.
package player;

import analytics.AnalyticsCollector;

public final class PlayerEvent {
    public final int kind;
    public final AnalyticsCollector.EventTime eventTime;
    public final Exception error;

    public PlayerEvent(int kind, AnalyticsCollector.EventTime eventTime, Exception error) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.error = error;
    }
}
