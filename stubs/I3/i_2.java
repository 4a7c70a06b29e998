// Stand-in for an R8-renamed media3 analytics event: an audio decoder was released.
package I3;

public final class i_2 {
    public final E_2.a_2 eventTime;
    public final String decoderName;
    public final int kind;

    public i_2(E_2.a_2 eventTime, String decoderName, int kind) {
        this.eventTime = eventTime;
        this.decoderName = decoderName;
        this.kind = kind;
    }
}
