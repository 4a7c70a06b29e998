/*
 * Checks that IdRangeSet keeps free ids as a sorted chain of half-open ranges. A returned id
 * merges with its neighbours, and returning an id that is already free fails.
 */
package util.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IdRangeSetTest {
    /**
     * Lists the ranges from head as [start,end), for example "[2,3)[6,11)".
     */
    private static String ranges(IdRangeSet set) {
        StringBuilder sb = new StringBuilder();
        for (IdRangeSet.Range2 r = set.head; r != null; r = r.next) sb.append('[').append(r.start).append(',').append(r.end).append(')');
        return sb.toString();
    }

    @Test
    public void returnedPacketIdsFillTheHolesAndMerge() {
        IdRangeSet ids = new IdRangeSet(1, 10);
        // The set over 1..10 starts as one range [1,11); moving its start to 6 marks ids 1 to 5 as
        // taken.
        ids.head.start = 6; // ids 1..5 are in use
        ids.returnId(2);
        ids.returnId(4);
        assertEquals("[2,3)[4,5)[6,11)", ranges(ids));
        ids.returnId(5);
        assertEquals("[2,3)[4,11)", ranges(ids));
        ids.returnId(3);
        assertEquals("[2,11)", ranges(ids));
        assertNull(ids.head.next);
    }

    @Test(expected = IllegalStateException.class)
    public void returningAFreeIdTwiceFails() {
        new IdRangeSet(1, 10).returnId(5);
    }
}
