// Stand-in for Glide's BitmapPool (R8-renamed): bitmaps kept for reuse.
package P2;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<Bitmap> pooled = new ArrayList<>();

    public synchronized void put(Bitmap bitmap) {
        pooled.add(bitmap);
    }
}
