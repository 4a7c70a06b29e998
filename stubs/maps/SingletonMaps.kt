// Stands in for kotlin-stdlib's single-pair mapOf(pair) under its renamed name.
package maps

import tuples.Tuple

object SingletonMaps {
    fun <K, V> of(pair: Tuple<K, V>): Map<K, V> = mapOf(pair)
}
