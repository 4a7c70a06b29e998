/*
 * Matches a function when the return type it declares equals the type the validator builds from
 * the type provider found for that function. The constructor string only feeds the description.
 * Each of the three nested subclasses exposes one shared instance for Unit, Boolean or Int.
 */
package app.rules

import app.builtins.TypeProvider
import app.descriptors.FunctionInfo
import app.types.CallEventListener
import search.match.ContactItemMapper

/**
 * Rule that checks the return type of a function
 */
abstract class ReturnTypeRule(
    returnType: String,
    val validator: (TypeProvider) -> CallEventListener
) : RuleListener {

    /**
     * Fixed at construction, for example "must return Int" for INT.
     */
    final override val description = "must return $returnType"

    /**
     * Equality is checked on every call, so the validator runs again for each function.
     */
    final override fun matches(e: FunctionInfo): Boolean {
        val method = ContactItemMapper.typesOf(e)
        return e.returnType == validator(method)
    }

    class UnitReturnRule(returnType: String, validator: (TypeProvider) -> CallEventListener) :
        ReturnTypeRule(returnType, validator) {
        companion object {
            val UNIT = UnitReturnRule("Unit", UnitTypeLambda)
        }
    }

    class BooleanReturnRule(returnType: String, validator: (TypeProvider) -> CallEventListener) :
        ReturnTypeRule(returnType, validator) {
        companion object {
            val BOOLEAN = BooleanReturnRule("Boolean", BooleanTypeLambda)
        }
    }

    class IntReturnRule(returnType: String, validator: (TypeProvider) -> CallEventListener) :
        ReturnTypeRule(returnType, validator) {
        companion object {
            val INT = IntReturnRule("Int", SharedLambdas.INT_TYPE)
        }
    }
}
