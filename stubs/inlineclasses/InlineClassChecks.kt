// Stands in for kotlin-reflect's inline-class utilities: a value class with one field is inline;
// one with more fields needs flattening.
package inlineclasses

import app.types.ClassifierDescriptor
import app.types.ErrorCode
import typesystem.KotlinType

object InlineClassChecks {
    fun isValueClass(classifier: ClassifierDescriptor): Boolean = classifier is ErrorCode && classifier.isValue

    fun isInlineClass(classifier: ClassifierDescriptor): Boolean = isValueClass(classifier) && (classifier as ErrorCode).valueFieldCount == 1

    fun needsFlattening(type: KotlinType): Boolean {
        val classifier = type.typeConstructor().classifier()
        return classifier is ErrorCode && classifier.isValue && classifier.valueFieldCount > 1
    }
}
