package app.device

import android.graphics.Bitmap

object BitmapScaler {
    /** The bitmap scaled to width x height, filtered. */
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)
}
