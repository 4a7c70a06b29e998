package contacts.json

/** Reading and writing the maps a contact crosses the channel as. */
object JsonMaps {
    /** Writes the list under key, mapped by transform; an empty list writes no key. */
    fun <T> putList(obj: MutableMap<String, Any>, key: String, list: List<T>, transform: (T) -> Any) {
        if (list.isNotEmpty()) {
            obj[key] = list.map(transform)
        }
    }

    fun getValue(key: String, json: Map<String, Any?>): Any? = json[key]

    /** The object under key through convert, or null when the key is absent or null. */
    @Suppress("UNCHECKED_CAST")
    fun getConverted(json: Map<String, Any?>, key: String, convert: (Map<String, Any?>) -> Any?): Any? =
        (json[key] as Map<String, Any?>?)?.let(convert)

    /** Each object of the list under key through convert; an absent key gives an empty list. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getList(json: Map<String, Any?>, key: String, convert: (Map<String, Any?>) -> T): List<T> =
        (json[key] as List<Map<String, Any?>>?)?.map(convert) ?: emptyList()
}
