// Stand-in for media3's ExoPlayerImpl (R8-renamed): its analytics collector j and the component
// listener that renderer events come through.
package H3;

public class Q_2 {
    public final I3.E_2 j = new I3.E_2();
    /** The same analytics collector, as the queue updates reach it. */
    public final I3.E_2 c = j;

    /** The player's component listener; this$0 is the player it belongs to. */
    public static class b_2 {
        public final Q_2 this$0;

        public b_2(Q_2 player) {
            this.this$0 = player;
        }
    }
}
