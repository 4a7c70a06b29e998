// Stand-in for kotlin-reflect's internal table of visibility ranks (Visibilities): which
// visibility is wider than which. A visibility with no rank here compares as unknown (null).
package app.types;

import java.util.HashMap;
import java.util.Map;

public final class VisibilityRanks {
    private VisibilityRanks() {}

    public static final Map<Object, Integer> PRIORITIES = new HashMap<>();

}
