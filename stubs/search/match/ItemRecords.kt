// Stands in for the kotlin-reflect helper that records a declaration as a map of its attributes.
package search.match

import app.types.Item

fun mapItem(item: Item): Map<*, *> = LinkedHashMap(item.attributes)
