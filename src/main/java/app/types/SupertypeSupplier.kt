/*
 * Lets a caller replace the supertypes computed for a class, with every parameter except
 * superTypes nullable. IdentitySupertypes ignores the descriptor, constructor and attributes and
 * returns the given collection object itself.
 */
package app.types

import attributes.TypeAttributes
import typesystem.ClassDescriptor
import typesystem.KotlinType
import typesystem.TypeConstructor

interface SupertypeSupplier {
    fun computeSupertypes(
        classDescriptor: ClassDescriptor?,
        superTypes: Collection<KotlinType>,
        constructor: TypeConstructor?,
        attributes: TypeAttributes?
    ): Collection<KotlinType>

    object IdentitySupertypes : SupertypeSupplier {
        override fun computeSupertypes(
            classDescriptor: ClassDescriptor?,
            superTypes: Collection<KotlinType>,
            constructor: TypeConstructor?,
            attributes: TypeAttributes?
        ): Collection<KotlinType> = superTypes
    }
}
