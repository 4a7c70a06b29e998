// Stand-in for R8-renamed HiveMQ queue pools: one queue per priority ordinal, made on first use.
// Made from an event and its listener entry, it is one queued delivery.
package J7;

public class k {
    public final p8.b_2[] b;
    public final i8.b_2 event;
    public final b_2 entry;

    public k(int priorities) {
        this.b = new p8.b_2[priorities];
        this.event = null;
        this.entry = null;
    }

    public k(i8.b_2 event, b_2 entry) {
        this.b = new p8.b_2[0];
        this.event = event;
        this.entry = entry;
    }
}
