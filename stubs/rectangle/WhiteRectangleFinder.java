// Stand-in for ZXing's WhiteRectangleDetector (renamed): it searches a grid from a square box at its
// centre, so a grid smaller than that box has nothing to search.
package rectangle;

import bitgrid.BitGrid;
import detection.PatternNotFoundException;

public final class WhiteRectangleFinder {
    private static final int INITIAL_BOX = 10;

    public final BitGrid grid;

    public WhiteRectangleFinder(BitGrid grid) throws PatternNotFoundException {
        if (grid.width < INITIAL_BOX || grid.height < INITIAL_BOX) {
            throw new PatternNotFoundException("Grid " + grid.width + "x" + grid.height + " is smaller than the search box");
        }
        this.grid = grid;
    }
}
