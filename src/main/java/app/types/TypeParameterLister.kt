/*
 * Maps a TypeParametersOwner to a sequence over its type parameters.
 */
package app.types

import collectionops.CollectionUtils2

object TypeParameterLister : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = CollectionUtils2.asSequence((item as TypeParametersOwner).typeParameters)
}
