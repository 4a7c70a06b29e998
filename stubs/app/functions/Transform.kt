// Stands in for an R8-renamed Kotlin stdlib name: kotlin.jvm.functions.Function1, the one-argument
// function type.
package app.functions

typealias Transform<T, R> = (T) -> R
