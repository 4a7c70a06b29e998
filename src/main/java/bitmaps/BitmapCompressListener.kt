/*
 * Turns one Glide bitmap load into exactly one reply call: PNG bytes when the bitmap arrives, null
 * when loading fails.
 */
package bitmaps

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.ByteArrayOutputStream

/** Hands a loaded bitmap on as PNG bytes, or null when it could not be loaded. */
class BitmapCompressListener(private val reply: (Any?) -> Unit, private val quality: Int) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        reply(null)
        // Returning false lets Glide go on to notify the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value here.
        resource.compress(Bitmap.CompressFormat.PNG, quality, stream)
        // The stream is in memory only, so nothing needs closing.
        reply(stream.toByteArray())
        return false
    }
}
