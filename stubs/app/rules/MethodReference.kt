// Stands in for kotlin-reflect's OperatorNameConventions: the operator names the rules cover.
package app.rules

/**
 * The names here are plain strings, where kotlin-reflect's OperatorNameConventions holds Name
 * values.
 */
object MethodReference {
    const val ONE_COUNT_NAME = "get"
    const val TWO_COUNT_NAME = "set"
    const val CHECKED_TWO_COUNT_NAME = "getValue"
    const val CHECKED_THREE_COUNT_NAME = "setValue"
    const val CHECKED_OTHER_COUNT_NAME = "provideDelegate"
    const val PLAIN_NAME = "invoke"
    const val BOOLEAN_RESULT_NAME = "contains"
    const val PRIMARY_NAME = "iterator"
    const val SECOND_PRIMARY_NAME = "next"
    const val PRIMARY_BOOLEAN_NAME = "hasNext"
    const val SECONDARY_NAME = "rangeTo"
    const val SECOND_SECONDARY_NAME = "rangeUntil"
    const val STRICT_NAME = "equals"
    const val INT_RESULT_NAME = "compareTo"
    const val PAIR_FIRST_NAME = "inc"
    const val PAIR_SECOND_NAME = "dec"
    val SECONDARY_NAMES = setOf("plus", "minus", "times", "div", "rem")
    val PRIMARY_NAMES = setOf("unaryPlus", "unaryMinus", "not")
    val UNIT_RESULT_NAMES = setOf("plusAssign", "minusAssign", "timesAssign", "divAssign", "remAssign")
    val NAME_PATTERN = Regex("component\\d+")
}
