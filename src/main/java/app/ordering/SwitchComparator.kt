/*
 * Orders values in one of three sort modes picked by kind: plain ints, byte arrays, or messages.
 * compare casts both arguments to that mode's type, so mixing types throws ClassCastException.
 */
package app.ordering

import com.braravo.core.models.messages.Message

@Suppress("UNCHECKED_CAST")
class SwitchComparator(@JvmField val kind: Int) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int { return when (kind) {
        0 -> {
            var a0 = a as Int
            val b0 = b as Int
            // -1 sorts before every other value
            if (a0 == -1) (if (b0 == -1) 0 else -1) else if (b0 == -1) 1 else a0 - b0
        }
        1 -> {
            val a0 = a as ByteArray
            val b0 = b as ByteArray
            // Shorter arrays sort first. Arrays of equal length compare byte by byte as signed
            // values, so [1, 2] vs [1, 5] gives 2 - 5 = -3, and a 0x80 byte (-128) sorts before
            // 0x7F.
            if (a0.size == b0.size) {
                var i = 0
                while (i < a0.size) {
                    val x = a0[i].toInt()
                    val y = b0[i].toInt()
                    if (x == y) {
                        i++
                    } else {
                        return x - y
                    }
                }
                0
            } else {
                a0.size - b0.size
            }
        }
        else -> {
            // newest first, ties broken by the higher server id
            val ma = a as Message
            val mb = b as Message
            // A missing timestamp falls back to the temporary one and then to 0, which puts the
            // message after any with a positive timestamp under newest-first order.
            val ta = ma.createdTimestamp ?: ma.tempCreatedTimestamp ?: 0L
            val tb = mb.createdTimestamp ?: mb.tempCreatedTimestamp ?: 0L
            if (ta == tb) {
                val sa = ma.serverId ?: ma.tempServerId ?: 0L
                val sb = mb.serverId ?: mb.tempServerId ?: 0L
                sb.compareTo(sa)
            } else {
                tb.compareTo(ta)
            }
        }
    } }
}
