// Stand-in for an R8-renamed media3 analytics event carrying a decoder's counters.
package analytics;

public final class AnalyticsEvent {
    public final AnalyticsCollector.EventTime eventTime;
    public final int kind;
    public final decoder.DecoderStats counters;

    public AnalyticsEvent(AnalyticsCollector.EventTime eventTime, int kind, decoder.DecoderStats counters) {
        this.eventTime = eventTime;
        this.kind = kind;
        this.counters = counters;
    }
}
