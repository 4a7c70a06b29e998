// Stands in for androidx.exifinterface's ExifInterface (renamed, its arguments in another order):
// reads a file's EXIF tags through the platform's ExifInterface.
package app.exif

import android.media.ExifInterface

class ExifReader(path: String?) {
    private val exif = ExifInterface(path!!)

    fun getAttributeInt(defaultValue: Int, tag: String): Int = exif.getAttributeInt(tag, defaultValue)
}
