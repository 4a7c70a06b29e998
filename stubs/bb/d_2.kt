// Stands in for kotlin-stdlib's MapBuilderEntries: the entry set of a map builder p, backed by it.
package bb

abstract class d_2<K, V>(@JvmField val p: e_2<K, V>) : a_2<MutableMap.MutableEntry<K, V>, K, V>()
