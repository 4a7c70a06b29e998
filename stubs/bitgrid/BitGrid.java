// Stand-in for ZXing's BitMatrix (renamed): a width by height grid of set and unset cells.
package bitgrid;

public final class BitGrid {
    public final int width;
    public final int height;
    private final boolean[] cells;

    public BitGrid(int width, int height) {
        this.width = width;
        this.height = height;
        this.cells = new boolean[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSet(int x, int y) {
        return cells[y * width + x];
    }

    public void set(int x, int y) {
        cells[y * width + x] = true;
    }
}
