// Stands in for the R8-renamed field of kotlin-stdlib's Ref.ObjectRef as the search reads it: item
// is the ref's element.
package search.match

import kotlin.jvm.internal.Ref

internal var <T> Ref.ObjectRef<T>.item: T
    get() = element
    set(value) {
        element = value
    }
