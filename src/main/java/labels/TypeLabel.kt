package labels

/**
 * A value's kind as Dart names it ("mobile", "work" ...), or "custom" with the user's own label.
 */
data class TypeLabel(val name: String, val custom: String? = null) {
    fun toJson(): Map<String, Any> = toMap()

    fun toMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["label"] = name
        custom?.let { map["customLabel"] = it }
        return map
    }

    /**
     * The provider's TYPE for this label in typeToLabel; "custom" and unknown names give
     * customType.
     */
    fun typeIn(typeToLabel: Map<Int, String>, customType: Int = 0): Int =
        typeToLabel.entries.firstOrNull { it.value == name }?.key ?: customType

    object Deserializer {
        /** Reads the "label" object of a value's map; a missing one is "custom" with no text. */
        fun fromMap(map: Map<String, Any?>): TypeLabel {
            val label = map["label"] as? Map<String, Any?> ?: return TypeLabel("custom")
            return fromJson(label)
        }
    }

    companion object {
        /** A label from its own object ({label, customLabel}). */
        fun fromJson(label: Map<*, *>): TypeLabel =
            TypeLabel(label["label"] as String? ?: "custom", label["customLabel"] as String?)
    }
}
