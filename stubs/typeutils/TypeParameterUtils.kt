// Stands in for kotlin-reflect's type-parameter utilities: the first upper bound of a parameter.
package typeutils

import app.types.TypeParameterDescriptor
import typesystem.KotlinType

object TypeParameterUtils {
    fun upperBoundOf(typeParameter: TypeParameterDescriptor): KotlinType = typeParameter.upperBounds.first()
}
