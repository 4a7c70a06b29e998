// Stands in for kotlin-reflect's ReturnsCheck lambdas: each picks one built-in type.
package app.rules

import app.builtins.TypeProvider
import app.descriptors.FunctionInfo
import app.types.CallEventListener

/**
 * This gives only the type, while kotlin-reflect's ReturnsCheck also checks a function's return
 * type against it.
 */
object UnitTypeLambda : (TypeProvider) -> CallEventListener {
    override fun invoke(types: TypeProvider): CallEventListener = types.unitType
}

object BooleanTypeLambda : (TypeProvider) -> CallEventListener {
    override fun invoke(types: TypeProvider): CallEventListener = types.booleanType
}

object SharedLambdas {
    val INT_TYPE: (TypeProvider) -> CallEventListener = { it.intType }

    val REGEX_RULE_CHECK: (FunctionInfo) -> String? = { if (it.isMember) null else "must be a member function" }
}
