// Stands in for kotlin-stdlib's CollectionsKt.asSequence.
package collectionops

object CollectionUtils2 {
    fun <T> asSequence(items: Iterable<T>): Sequence<T> = items.asSequence()
}
