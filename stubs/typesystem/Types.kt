// Stands in for kotlin-reflect's type model (KotlinType, SimpleType, AbbreviatedType,
// TypeConstructor, ClassDescriptor as a type's class).
package typesystem

import app.types.ClassifierDescriptor

abstract class KotlinType {
    abstract fun typeConstructor(): TypeConstructor

    open fun unwrapType(): KotlinType = this
}

abstract class SimpleType : KotlinType()

class AbbreviatedType(val expandedType: SimpleType, val abbreviation: SimpleType) : SimpleType() {
    override fun typeConstructor(): TypeConstructor = expandedType.typeConstructor()

    fun underlyingType(): SimpleType = expandedType
}

interface TypeConstructor {
    fun classifier(): ClassifierDescriptor?
}

interface ClassDescriptor : ClassifierDescriptor
