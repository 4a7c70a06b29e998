// Stand-in for ZXing's ResultPoint (renamed): a point of an image.
package detection;

public class ScanPoint {
    private final float x;
    private final float y;

    public ScanPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
