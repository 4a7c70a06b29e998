package search.match

import app.types.DataItem

/**
 * Function object that returns a DataItem's id.
 */
internal object ItemIdExtractor : Function1<DataItem, Any> {
    override fun invoke(item: DataItem): Any = item.id
}
