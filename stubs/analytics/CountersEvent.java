// Stand-in for an R8-renamed media3 analytics event carrying a decoder's counters.
package analytics;

public final class CountersEvent {
    public final Object eventTime;
    public final int kind;
    public final decoder.DecoderStats counters;

    public CountersEvent(Object eventTime, int kind, decoder.DecoderStats counters) {
        this.eventTime = eventTime;
        this.kind = kind;
        this.counters = counters;
    }
}
