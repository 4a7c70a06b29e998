/*
 * Keeps the first item a traversal offers that satisfies predicate, storing it in the shared
 * holder; once it is set, canAccept returns false and later offers are ignored.
 */
package search.match

import kotlin.jvm.internal.Ref.ObjectRef as CallRejection
import app.types.Item
import search.traverse.Traversal

internal class FirstMatchCollector(
    private val holder: CallRejection<Item?>,
    private val predicate: Function1<Item, Boolean>
) : Traversal.TraversalStep<Item> {

    override val current: Item?
        get() = holder.element

    override fun offer(current: Item) {
        if (holder.element == null && predicate(current)) {
            holder.element = current
        }
    }

    override fun canAccept(current: Item): Boolean = holder.element == null
}
