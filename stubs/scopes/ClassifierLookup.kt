// Stands in for kotlin-reflect's ResolutionScope: finds a class or type parameter by short name.
package scopes

import app.types.ClassifierDescriptor
import lookup.LookupOrigin

interface ClassifierLookup {
    fun findClassifier(name: String, location: LookupOrigin): ClassifierDescriptor?
}
