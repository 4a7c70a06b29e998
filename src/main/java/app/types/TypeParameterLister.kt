package app.types

import collectionops.CollectionUtils2
import app.functions.Transform

object TypeParameterLister : Transform<Any?, Any?> {
    /**
     * Any item that is not a TypeParametersOwner throws ClassCastException here.
     */
    override fun invoke(item: Any?): Any? = CollectionUtils2.asSequence((item as TypeParametersOwner).typeParameters)
}
