// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function3, here the
// three-argument function type of a permission result (request code, permissions, grants).
package app.actions

typealias CallStatusListener = (Int, Array<out String>, IntArray) -> Unit
