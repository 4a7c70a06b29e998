// Stands in for kotlin-reflect's operator Check: a named condition on a function.
package app.rules

import app.descriptors.FunctionInfo

interface RuleListener {
    val description: String

    fun matches(e: FunctionInfo): Boolean
}
