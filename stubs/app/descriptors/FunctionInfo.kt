// Stands in for kotlin-reflect's FunctionDescriptor as the operator rules see it.
package app.descriptors

import app.builtins.TypeProvider
import app.types.CallEventListener

interface FunctionInfo {
    val returnType: CallEventListener?
    val builtIns: TypeProvider
    val valueParameterCount: Int
    val isMember: Boolean
    val isExtension: Boolean
    val isFinal: Boolean
    val hasDefaultsOrVarargs: Boolean
}
