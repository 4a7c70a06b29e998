// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function0, the no-argument
// function type.
package app.functions

typealias ActionHandler<T> = () -> T
