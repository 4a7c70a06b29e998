package search.match

import app.types.Item

internal class RecordMapper : Function1<Item?, Map<*, *>> {
    /**
     * A null item throws NullPointerException before mapItem is reached.
     */
    override fun invoke(item: Item?): Map<*, *> = mapItem(item!!)
}
