// Stands in for kotlin-reflect's Name, FqName and ClassId: a class id is a package path and a
// relative class name, read from the metadata form "pkg/path/Outer.Inner".
package app.names

class Name private constructor(private val name: String) {
    companion object {
        /**
         * Takes any string and keeps no special flag, unlike kotlin-reflect's Name, which tells
         * special names in angle brackets apart from identifiers.
         */
        fun of(name: String): Name = Name(name)
    }

    override fun equals(other: Any?) = other is Name && other.name == name

    override fun hashCode() = name.hashCode()

    override fun toString() = name
}

class FqName(private val name: String) {
    override fun equals(other: Any?) = other is FqName && other.name == name

    override fun hashCode() = name.hashCode()

    override fun toString() = name
}

class ClassId(val packageFqName: FqName, val relativeClassName: FqName, val isLocal: Boolean) {
    fun toFqName(): FqName {
        val pkg = packageFqName.toString()
        return FqName(if (pkg.isEmpty()) relativeClassName.toString() else "$pkg.$relativeClassName")
    }

    override fun equals(other: Any?) = other is ClassId && other.packageFqName == packageFqName &&
        other.relativeClassName == relativeClassName && other.isLocal == isLocal

    override fun hashCode() = (packageFqName.hashCode() * 31 + relativeClassName.hashCode()) * 31 + isLocal.hashCode()

    override fun toString() = if (packageFqName.toString().isEmpty()) "/$relativeClassName" else "${packageFqName.toString().replace('.', '/')}/$relativeClassName"

    companion object {
        fun create(string: String, isLocal: Boolean): ClassId {
            val pkg = string.substringBeforeLast('/', "").replace('/', '.')
            val cls = string.substringAfterLast('/')
            return ClassId(FqName(pkg), FqName(cls), isLocal)
        }
    }
}
