package app.db

import app.device.DeviceUtils

object StringUtils {
    /** True for null, empty or whitespace-only text. */
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    fun startsWith(text: String?, prefix: String): Boolean = text?.startsWith(prefix) ?: false

    fun removeAccents(text: String): String = DeviceUtils.removeAccents(text)
}
