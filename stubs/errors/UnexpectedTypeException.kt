// Stands in for the exception kotlin-reflect throws on a type of an unexpected kind.
package errors

class UnexpectedTypeException(val kind: Int) : IllegalStateException("Unexpected type kind $kind")
