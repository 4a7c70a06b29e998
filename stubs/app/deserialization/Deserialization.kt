// Stands in for kotlin-reflect's metadata readers: the string and class-name tables (NameResolver),
// the type table, and the flag fields of a class's flags word (kind in bits 6-8, inner in bit 9).
package app.deserialization

import app.proto.ClassProto

interface NameResolver {
    fun getString(index: Int): String

    fun getClassName(index: Int): String

    fun isLocalClassName(index: Int): Boolean
}

class TypeTable(val types: List<Any?>)

object Flags {
    class KindField internal constructor(private val offset: Int) {
        fun get(flags: Int): ClassProto.Kind? = ClassProto.Kind.entries.getOrNull((flags ushr offset) and 7)
    }

    class BooleanField internal constructor(private val offset: Int) {
        fun get(flags: Int): Boolean = (flags ushr offset) and 1 != 0
    }

    val CLASS_KIND = KindField(6)
    val IS_INNER = BooleanField(9)
}
