/*
 * Tracks free ids as ascending half-open ranges linked from head. returnId walks the list through
 * advance, which widens a range or merges it with the next, and inserts a one-id range where no
 * range borders the id; claim may move the last range's end.
 */
package util.bytes;

/**
 * Keeps free ids as a sorted linked list of [start, end) ranges.
 */
public final class IdRangeSet {

    public Range2 head;

    /**
     * IdRangeSet(1, 5) starts as the one range [1, 6); a maxId of Integer.MAX_VALUE makes end wrap
     * to Integer.MIN_VALUE.
     */
    public IdRangeSet(int minId, int maxId) {
        Range2 r = new Range2();
        r.start = minId;
        r.end = maxId + 1;
        head = r;
    }

    /**
     * Tries to put id back into range r. Returns the next range to try, or null when done.
     */
    public static Range2 advance(Range2 r, int id) {
        Range2 s = r.next;
        if (id == r.start - 1) {
            r.start = id;
            return null;
        }

        if (id < r.end) {
            throw new IllegalStateException("The id was already returned. This must not happen and is a bug.");
        }

        // With ranges [1,3) and [5,8), returning 3 gives [1,4); returning 4 then reaches 5 and
        // merges into [1,8).
        if (id == r.end) {
            if (s == null) {
                throw new IllegalStateException("The id is greater than maxId. This must not happen and is a bug.");
            }
            r.end++;
            if (r.end == s.start) {
                r.end = s.end;
                r.next = s.next;
            }
            return null;
        }

        if (s == null) {
            throw new IllegalStateException("The id is greater than maxId. This must not happen and is a bug.");
        }
        return s;

    }

    public final void claim(int id) {
        Range2 lastRange, r;
        lastRange = head;
        do {
            r = lastRange.next;
            // Stops at the first range ending after id; if the list runs out first, the last
            // range's end becomes id + 1.
            if (lastRange.end > id) {
                break;
            }
            if (r == null) {
                lastRange.end = id + 1;
                return;
            }
            lastRange = r;
        } while (true);

        int idEnd = id + 1;
        int gap = lastRange.start - idEnd;
        if (gap < 0) {
            gap = 0;
        }
        // Sums the gaps between the found range and each later neighbour; the last end moves to id
        // + 1 only if that sum plus the clamped distance from id + 1 is zero.
        while ((r = lastRange.next) != null) {
            gap += r.start - lastRange.end;
            lastRange = r;
        }
        if (gap == 0) {
            lastRange.end = idEnd;
        }
    }

    public static final class Range2 {

        public int start, end;

        public Range2 next;

        public Range2(int start, int end, Range2 next) {
            this.start = start;
            this.end = end;
            this.next = next;
        }

        public Range2() {
        }
    }

    public final void returnId(int id) {
        Range2 r = head;
        // An id more than one below head's start touches no range, so it becomes a new head [id,
        // id+1); for head [5,8), returning 2 does this.
        if (id < r.start - 1) {
            head = new Range2(id, id + 1, r);
            return;
        }

        Range2 s = advance(r, id);
        do {
            Range2 prev = r;
            r = s;
            if (r == null) {
                return;
            }
            if (id < r.start - 1) {
                prev.next = new Range2(id, id + 1, r);
                return;
            }
        } while ((s = advance(r, id))  != null);
    }
}
