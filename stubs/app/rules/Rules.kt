// Stands in for kotlin-reflect's operator checks (Checks, MemberKindCheck, ValueParameterCountCheck
// and the other single checks): which functions may carry which operator name.
package app.rules

import app.descriptors.FunctionInfo

abstract class RuleBase

/**
 * This stub only holds the name matchers, the checks and the extra check, while kotlin-reflect's
 * Checks also applies them to a function.
 */
class Rule private constructor(
    val name: String?,
    val regex: Regex?,
    val names: Collection<String>?,
    val checks: List<RuleListener>,
    val call: (FunctionInfo) -> String?
) {
    constructor(name: String, vararg checks: RuleListener, call: (FunctionInfo) -> String? = { null }) :
        this(name, null, null, checks.toList(), call)

    constructor(regex: Regex, vararg checks: RuleListener, call: (FunctionInfo) -> String? = { null }) :
        this(null, regex, null, checks.toList(), call)

    constructor(names: Collection<String>, vararg checks: RuleListener, call: (FunctionInfo) -> String? = { null }) :
        this(null, null, names, checks.toList(), call)
}

enum class KindCheck(override val description: String) : RuleListener {
    NONE("must be a member or an extension function") {
        override fun matches(e: FunctionInfo) = e.isMember || e.isExtension
    },
    STRICT("must be a member function") {
        override fun matches(e: FunctionInfo) = e.isMember
    }
}

object ArgumentCheck : RuleListener {
    override val description = "should not have varargs or parameters with default values"
    override fun matches(e: FunctionInfo) = !e.hasDefaultsOrVarargs
}

object FinalCheck : RuleListener {
    override val description = "must be final"
    override fun matches(e: FunctionInfo) = e.isFinal
}

object UserDao {
    class CountCheck(val count: Int) : RuleListener {
        override val description = "must have exactly $count value parameters"
        override fun matches(e: FunctionInfo) = e.valueParameterCount == count
    }

    /**
     * The minimum is fixed at two, where kotlin-reflect's AtLeast check takes its count as an
     * argument.
     */
    class OtherCountCheck : RuleListener {
        override val description = "must have at least 2 value parameters"
        override fun matches(e: FunctionInfo) = e.valueParameterCount >= 2
    }

    object PrimaryCheck : RuleListener {
        override val description = "must have no value parameters"
        override fun matches(e: FunctionInfo) = e.valueParameterCount == 0
    }

    object SecondaryCheck : RuleListener {
        override val description = "must have a single value parameter"
        override fun matches(e: FunctionInfo) = e.valueParameterCount == 1
    }
}

val SecondRuleExtraCheck: (FunctionInfo) -> String? = { if (it.hasDefaultsOrVarargs) "last parameter should not have a default value or be a vararg" else null }

val StrictRuleExtraCheck: (FunctionInfo) -> String? = { if (it.isExtension) "must not be an extension function" else null }

val PairRuleExtraCheck: (FunctionInfo) -> String? = { if (it.returnType == null) "must have a return type" else null }
