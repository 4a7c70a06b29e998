/*
 * Downloads an image from a URL into a Bitmap, and makeCircle crops such a download to a circle.
 * Both block on network I/O in the calling thread. makeCircle calls downloadBitmap, draws the
 * result through an oval mask into a new square bitmap, then recycles the downloaded one, so
 * callers only own the returned bitmap.
 */
package app.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.min

object BitmapLoader {
    val instance: BitmapLoader get() = this

    /**
     * Java sees this as instanceOf() because the getter of the instance property already takes the
     * name getInstance on the JVM.
     */
    @JvmName("instanceOf")
    fun getInstance(): BitmapLoader = this


    fun downloadBitmap(imageUrl: String): Bitmap =
        try {
            val url = URL(imageUrl)
            val conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            val inputStream: InputStream = conn.getInputStream()
            // The stream is closed after decoding; if decodeStream returns null the !! throws
            // NullPointerException, which the IOException catch does not wrap.
            BitmapFactory.decodeStream(inputStream).also { inputStream.close() }!!
        } catch (e: IOException) {
            // Bad URLs, connection errors and read errors all arrive here as IOException, so
            // callers get an unchecked exception.
            throw RuntimeException(e)
        }

    fun makeCircle(strURL: String): Bitmap {
        val bmp = downloadBitmap(strURL)
        // The output is a square of the shorter side: a 200x100 image gives 100x100, and because
        // the same rect is the source and the destination, the top-left 100x100 of the source is
        // kept.
        val size = min(bmp.width, bmp.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, size, size)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // Clears the canvas to fully transparent so that pixels outside the oval stay see-through.
        canvas.drawARGB(0, 0, 0, 0)
        // Only the oval's coverage matters, not its color, since SRC_IN next keeps the bitmap's
        // pixels just where this oval was drawn.
        paint.color = Color.RED
        canvas.drawOval(rectF, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bmp, rect, rect, paint)
        // The downloaded bitmap is freed here and cannot be used after this call.
        bmp.recycle()
        return output
    }
}
