// Stands in for kotlin-reflect's descriptor interfaces (DeclarationDescriptor, ClassifierDescriptor,
// ClassDescriptor, TypeParameterDescriptor, PackageFragmentDescriptor, ModuleDescriptor and their
// owners), with the members the code reads.
package app.types

import fc.f_2
import naming.FqName
import scopes.ClassifierLookup
import typesystem.KotlinType

interface DataItem {
    val id: Any

    fun containingDeclaration(): DataItem?
}

interface ClassifierDescriptor : DataItem

interface ErrorCode : ClassifierDescriptor {
    val fqName: FqName
    val isValue: Boolean
    val valueFieldCount: Int

    fun innerClassesScope(): ClassifierLookup?
}

interface TypeParameterDescriptor : ClassifierDescriptor {
    val upperBounds: List<KotlinType>
}

interface TypeParametersOwner {
    val typeParameters: List<TypeParameterDescriptor>
}

interface TurnInfo : DataItem {
    fun children(): List<DataItem>
}

interface ModuleLike : DataItem

interface PackageView {
    fun memberScope(): f_2
}

interface MessageRuntime : ModuleLike {
    fun getPackage(fqName: FqName): PackageView
}
