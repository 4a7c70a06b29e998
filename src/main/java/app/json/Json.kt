package app.json

import app.collections.MapUtil

/** The value's "label" object, read with fromJson. */
fun <T> readObject(map: Map<*, *>, fromJson: (Map<*, *>) -> T): T = MapUtil.parseLabel(map, fromJson)

/** The object under key read with fromJson, or null when there is none. */
fun <T> readOptionalObject(map: Map<*, *>, key: String, fromJson: (Map<*, *>) -> T): T? =
    (map[key] as? Map<*, *>)?.let(fromJson)
