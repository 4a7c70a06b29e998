package app.collections

/** Reading the values Dart sends for a contact. */
object MapUtil {
    /**
     * The value's "label" object read with fromJson; a value without one reads as an empty label
     * object, which fromJson turns into its default.
     */
    fun <T> parseLabel(map: Map<*, *>, fromJson: (Map<*, *>) -> T): T =
        fromJson(map["label"] as? Map<*, *> ?: emptyMap<String, Any?>())
}
