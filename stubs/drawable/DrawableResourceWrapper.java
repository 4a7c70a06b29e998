// Stand-in for Glide's LazyBitmapDrawableResource (renamed): a bitmap resource seen as a drawable.
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import resource.CachedResource;

public final class DrawableResourceWrapper implements CachedResource {
    private final Resources resources;
    private final CachedResource bitmap;

    /**
     * Keeps null arguments, unlike Glide's constructor, which throws on null.
     */
    public DrawableResourceWrapper(Resources resources, CachedResource bitmap) {
        this.resources = resources;
        this.bitmap = bitmap;
    }

    @Override
    public Object get() {
        return new BitmapDrawable(resources, (Bitmap) bitmap.get());
    }
}
