package app.sequences

import kotlin.jvm.functions.Function0 as ActionHandler

/**
 * Tag 0 ignores its argument and returns the result of calling value as a Function0; any other tag
 * renders an element, printing "(this Collection)" for the collection itself so a self-containing
 * collection does not recurse.
 */
class ToStringFunction(private val tag: Int, private val value: Any?): Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when(tag) {
        0 -> (value as ActionHandler<*>)()
        else -> if (p1 === value) "(this Collection)" else p1.toString()
    }
}
