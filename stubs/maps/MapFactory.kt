// Stands in for kotlin-stdlib's mapOf(vararg pairs) under its renamed name.
package maps

import tuples.Tuple

object MapFactory {
    fun <K, V> ofPairs(pairs: Array<out Tuple<K, V>>): Map<K, V> = mapOf(*pairs)
}
