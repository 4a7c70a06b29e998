/*
 * Answers entry membership and removal by casting itself to d_2 and working through its p.
 */
package bb

import ab.f_2

abstract class a_2<E: Map.Entry<K, V>, K, V>: f_2<E>(0) {
    override fun contains(element: E): Boolean {
        return (this as d_2<K, V>).p.g(element)
    }

    override fun remove(element: E): Boolean {
        val map = (this as d_2<K, V>).p
        map.c()
        val index = map.j(element.key)
        // Removal needs both a found key and an equal stored value.
        if (index >= 0 && map.q!![index] == element.value) {
            map.n(index)
            return true
        }
        return false
    }
}
