/*
 * Reads a video's width, height and duration from its content uri through MediaMetadataRetriever,
 * and always releases the retriever afterwards.
 */
package gallery

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/** Reads a video's size and length from its content uri. */
object VideoProbe {
    data class Details(val width: Int, val height: Int, val duration: Long)

    fun read(context: Context, uri: Uri): Details {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // A missing or non-numeric metadata value counts as 0, so a file without a duration
            // gives duration 0 rather than failing.
            fun number(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
            return Details(
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt(),
                number(MediaMetadataRetriever.METADATA_KEY_DURATION),
            )
        } finally {
            // Runs even when setDataSource throws, so the retriever is released on every path.
            retriever.release()
        }
    }
}
