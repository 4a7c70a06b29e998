// Stands in for the base of kotlin-stdlib's ranges facade class (RangesKt__RangesKt); it carries
// nothing but the kind the facade passes up.
package app.utils

open class CloseableUtils(val kind: Int)
