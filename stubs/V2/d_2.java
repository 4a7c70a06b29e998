// Stand-in for Glide's BitmapResource (R8-renamed): a bitmap and the pool it goes back to.
package V2;

import android.graphics.Bitmap;

public final class d_2 implements O2.u_2 {
    private final P2.c_2 pool;
    private final Bitmap bitmap;

    public d_2(P2.c_2 pool, Bitmap bitmap) {
        this.pool = pool;
        this.bitmap = bitmap;
    }

    @Override
    public Object get() {
        return bitmap;
    }

    public void recycle() {
        pool.put(bitmap);
    }
}
