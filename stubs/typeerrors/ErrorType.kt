// Stands in for kotlin-reflect's ErrorType: a type that failed to resolve.
package typeerrors

import typesystem.SimpleType
import typesystem.TypeConstructor

class ErrorType(private val constructor: TypeConstructor) : SimpleType() {
    override fun typeConstructor(): TypeConstructor = constructor
}
