package search.match

import app.types.Item
import app.functions.Transform

internal class RecordMapper : Transform<Item?, Map<*, *>> {
    /**
     * The input is nullable, but a null item throws NullPointerException.
     */
    override fun invoke(item: Item?): Map<*, *> = mapItem(item!!)
}
