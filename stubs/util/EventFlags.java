// Stand-in for media3's FlagSet (renamed): the events a listener is told of together.
package util;

import java.util.BitSet;

public class EventFlags {
    public final BitSet flags = new BitSet();

    public boolean contains(int flag) {
        return flags.get(flag);
    }
}
