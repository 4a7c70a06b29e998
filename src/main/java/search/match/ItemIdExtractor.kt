package search.match

import app.types.DataItem
import app.functions.Transform

/**
 * Yields the item's id, typed as Any.
 */
internal object ItemIdExtractor : Transform<DataItem, Any> {
    override fun invoke(item: DataItem): Any = item.id
}
