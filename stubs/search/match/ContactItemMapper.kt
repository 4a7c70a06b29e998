// Stands in for kotlin-reflect's DescriptorUtils: the built-ins a function sees, and a class's
// fully qualified name.
package search.match

import app.builtins.TypeProvider
import app.descriptors.FunctionInfo
import app.types.ErrorCode
import naming.FqName

object ContactItemMapper {
    fun typesOf(function: FunctionInfo): TypeProvider = function.builtIns

    fun fqNameOf(classDescriptor: ErrorCode): FqName = classDescriptor.fqName
}
