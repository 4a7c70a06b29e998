/*
 * Wraps deserialized metadata with the name resolver, type table and source element needed to read
 * it, as either a package identified by its FqName or a class whose identity comes from its proto.
 * Each subclass supplies getFqName, which toString appends to the runtime class name, e.g.
 * "PackageContainer: a.b".
 */
package app.metadata

import app.deserialization.Flags
import app.deserialization.NameResolver
import app.deserialization.TypeTable
import app.names.ClassId
import app.names.FqName
import app.proto.ClassProto
import app.types.SourceElement

public abstract class ProtoContainer(
        val nameResolver: NameResolver,
        val typeTable: TypeTable?,
        val sourceElement: SourceElement?
) {
    abstract fun getFqName() : FqName

    final override fun toString() : String {
        return this::class.java.simpleName + ": " + getFqName()
    }

    public class PackageContainer(
            @JvmField public val fqName: FqName,
            nameResolver: NameResolver,
            typeTable: TypeTable?,
            sourceElement: SourceElement?
    ) : ProtoContainer(nameResolver, typeTable, sourceElement) {
        override fun getFqName(): FqName {
            return fqName
        }
    }

    public class ClassContainer(
            val classProto: ClassProto,
            nameResolver: NameResolver,
            typeTable: TypeTable?,
            sourceElement: SourceElement?,
            public val outerClass: ClassContainer?
    ) : ProtoContainer(nameResolver, typeTable, sourceElement) {
        /**
         * Derived once at construction from the class name index; kind falls back to CLASS when
         * the flag yields null.
         */
        public val classId: ClassId = getClassId(nameResolver, classProto.classNameIndex)
        public val kind: ClassProto.Kind = Flags.CLASS_KIND.get(classProto.flags) ?: ClassProto.Kind.CLASS
        public val isInner: Boolean = Flags.IS_INNER.get(classProto.flags)

        override fun getFqName(): FqName {
            return classId.toFqName()
        }
    }
}
