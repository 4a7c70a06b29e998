/*
 * Produces thumbnails for images and videos from the media store, turned upright by their EXIF
 * orientation. loadThumbnail uses the system MINI_KIND thumbnail for requests up to 350 by 350 and
 * falls back to decodeSampledBitmap. For larger requests it decodes the whole file and scales it.
 * loadVideoThumbnail tries the media store first, then takes a frame from the file, and scales
 * either result to the requested size. rotateByExif is the shared last step on the image paths.
 */
package app.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import app.device.BitmapScaler
import app.exif.ExifReader

object ThumbnailLoader {

    /**
     * 获取当前媒体的缩略图
     */
    fun loadThumbnail(context: Context, mediaId: Long, mediaPath: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        return try {
            // Both sides must be at most 350; e.g. a 300x400 request takes the full-decode path
            // below.
            if (reqWidth <= 350 && reqHeight <= 350) { // 尺寸比较小的图片，使用系统方法取缩略图
                val options = BitmapFactory.Options()
                options.inSampleSize = 1
                var thumb = MediaStore.Images.Thumbnails.getThumbnail(
                    context.contentResolver, mediaId,
                    MediaStore.Images.Thumbnails.MINI_KIND, options
                )
                // Below API 30 the system thumbnail is rotated here by EXIF; from API 30 it is
                // used as returned.
                if (thumb != null && Build.VERSION.SDK_INT < 30) {
                    thumb = rotateByExif(mediaPath, thumb)
                }
                // Without a system thumbnail the file itself is decoded with subsampling.
                if (thumb == null) {
                    thumb = decodeSampledBitmap(mediaPath, reqWidth, reqHeight)
                }
                thumb
            } else {
                val temp = BitmapFactory.decodeFile(mediaPath)
                var thumb: Bitmap? = null
                if (temp != null) {
                    // Only reqWidth is used: it becomes the longer side and the other side keeps
                    // the ratio, e.g. 4000x3000 with reqWidth 500 gives k 1.333 and 500x375, while
                    // 3000x4000 gives 375x500.
                    if (temp.width > temp.height) {
                        val k: Float = temp.width.toFloat() / temp.height
                        thumb = Bitmap.createScaledBitmap(temp, reqWidth, Math.round(reqWidth / k), true)
                    } else {
                        val k: Float = temp.height.toFloat() / temp.width
                        thumb = Bitmap.createScaledBitmap(temp, Math.round(reqWidth / k), reqWidth, true)
                    }
                }
                // A failed decode leaves thumb null, and rotateByExif passes that null through.
                rotateByExif(mediaPath, thumb)
            }
        } catch (e: Exception) {
            // An exception from any step becomes a null result instead of propagating.
            null
        }
    }

    fun decodeSampledBitmap(pathName: String?, reqWidth: Int?, reqHeight: Int?): Bitmap? {
        try {
            // 从文件中获取点阵图片的宽高等属性
            val options = BitmapFactory.Options()
            // A null reqWidth or reqHeight throws here and ends in the catch with null; sizes of
            // zero or less skip sampling and decode at full size.
            if (reqWidth!! > 0 && reqHeight!! > 0) {
                // This first decode reads only the dimensions and allocates no pixels, so the
                // sample size is known before the real decode.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(pathName, options)
                // 计算 heightRatio 和 widthRatio
                val heightRatio = Math.ceil(options.outHeight.toDouble() / reqHeight.toDouble()).toInt()
                val widthRatio = Math.ceil(options.outWidth.toDouble() / reqWidth.toDouble()).toInt()
                // 如果 heightRatio 或 widthRatio 大于 1，则图片按比例缩放
                if (heightRatio > 1 || widthRatio > 1) {
                    // The larger ceiling ratio wins so both sides fit the request; e.g. 4000x3000
                    // for 500x500 gives widthRatio 8 and heightRatio 6, so inSampleSize is 8.
                    if (heightRatio > widthRatio) {
                        options.inSampleSize = heightRatio
                    } else {
                        options.inSampleSize = widthRatio
                    }
                }
                options.inJustDecodeBounds = false
            }
            return rotateByExif(pathName, BitmapFactory.decodeFile(pathName, options))
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 获取指定文件的帧缩略图
     */
    fun loadVideoThumbnail(context: Context, mediaId: Long, mediaPath: String?, width: Int?, height: Int?): Bitmap? {
        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        bitmap =
            MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, mediaId, MediaStore.Images.Thumbnails.MINI_KIND, options)
        if (bitmap != null) {
            // Sizes of zero or less return the media store thumbnail at its own size.
            if (width!! > 0 && height!! > 0) {
                bitmap = BitmapScaler.scale(bitmap, width, height)
            }
            return bitmap
        }
        // Without a media store thumbnail, a frame is taken from the file at mediaPath.
        bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Images.Thumbnails.MINI_KIND)
        if (width!! > 0 && height!! > 0 && bitmap != null) {
            bitmap = BitmapScaler.scale(bitmap, width, height)
        }
        return bitmap
    }

    fun rotateByExif(path: String?, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // Orientation values other than 6, 3 and 8, or a failed read, leave degree at 0, and the
        // same bitmap is returned.
        var degree = 0
        try {
            val exifInterface =
                ExifReader(path)
            // EXIF orientation: 6 = 90°, 3 = 180°, 8 = 270°
            when (exifInterface.getAttributeInt(1, "Orientation")) {
                6 -> degree = 90
                3 -> degree = 180
                8 -> degree = 270
            }
        } catch (ex: Exception) {
            Log.d("ExifInterface", "= " + ex.message)
        }
        if (degree == 0) {
            return bitmap
        }
        if (degree % 360 != 0) {
            val m = Matrix()
            m.setRotate(degree.toFloat())
            // With the rotation matrix, a new bitmap is created, its width and height swapped for
            // 90 and 270 degrees; the input bitmap is not changed.
            val rotatedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, m, true
            )
            return rotatedBitmap
        }
        return bitmap
    }
}
