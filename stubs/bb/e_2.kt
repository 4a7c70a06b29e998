// Stands in for kotlin-stdlib's MapBuilder as its entry set sees it: keys and values q in parallel
// arrays, j(key) the key's index or -1, g(entry) whether the entry is held, n(index) removing one,
// c() failing once the map is built.
package bb

class e_2<K, V> {
    private var keys = arrayOfNulls<Any?>(8)
    @JvmField var q: Array<Any?>? = arrayOfNulls(8)
    var size = 0
        private set
    var isReadOnly = false

    fun c() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    fun j(key: K): Int {
        for (i in 0 until size) if (keys[i] == key) return i
        return -1
    }

    fun g(entry: Map.Entry<K, V>): Boolean {
        val index = j(entry.key)
        return index >= 0 && q!![index] == entry.value
    }

    fun n(index: Int) {
        System.arraycopy(keys, index + 1, keys, index, size - index - 1)
        System.arraycopy(q!!, index + 1, q!!, index, size - index - 1)
        size--
        keys[size] = null
        q!![size] = null
    }

    fun put(key: K, value: V): V? {
        c()
        val index = j(key)
        if (index >= 0) {
            @Suppress("UNCHECKED_CAST") val old = q!![index] as V
            q!![index] = value
            return old
        }
        if (size == keys.size) {
            keys = keys.copyOf(size * 2)
            q = q!!.copyOf(size * 2)
        }
        keys[size] = key
        q!![size++] = value
        return null
    }
}
