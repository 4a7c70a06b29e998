// Stands in for kotlin-reflect's FqName: a dotted name, its last segment and its parent.
package naming

class FqName(private val name: String) {
    val path: FqName get() = this

    fun isRoot(): Boolean = name.isEmpty()

    fun shortName(): String = name.substringAfterLast('.')

    fun parent(): FqName = FqName(if ('.' in name) name.substringBeforeLast('.') else "")

    override fun equals(other: Any?) = other is FqName && other.name == name

    override fun hashCode() = name.hashCode()

    override fun toString() = name
}
