/*
 * Exposes Kotlin's String.replace and String.startsWith as static methods that Java callers can
 * call directly.
 */
package app.db

/**
 * Plain string helpers for Java callers.
 */
object StringOps {
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
