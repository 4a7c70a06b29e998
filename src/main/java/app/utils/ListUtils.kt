package app.utils

/** List helpers callable from both Kotlin and Java. */
object ListUtils {
    /** The first item that matches, or null. */
    @JvmStatic
    fun <T> find(list: List<T>, predicate: (T) -> Boolean): T? {
        for (item in list) {
            if (predicate(item)) return item
        }
        return null
    }
}
