// Stands in for an R8-renamed Kotlin stdlib name: kotlin.Pair.
package tuples

typealias Tuple<A, B> = Pair<A, B>
