// Stand-in for an R8-renamed media3 analytics event: a renderer's input format changed.
package analytics;

public final class FormatChangedEvent {
    public final AnalyticsCollector.EventTime eventTime;
    public final playback.TrackFormat format;
    public final decoding.ReuseDecision decision;

    public FormatChangedEvent(AnalyticsCollector.EventTime eventTime, playback.TrackFormat format, decoding.ReuseDecision decision) {
        this.eventTime = eventTime;
        this.format = format;
        this.decision = decision;
    }
}
