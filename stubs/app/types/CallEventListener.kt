// Stands in for kotlin-reflect's KotlinType as the operator rules see it: a type compared by
// identity with the built-in types.
package app.types

abstract class CallEventListener
