// Stands in for kotlin-stdlib's AbstractMutableSet base of the collection builders' views; the
// constructor argument is the kind the decompiled subclass passes.
package ab

abstract class f_2<E>(val kind: Int) : kotlin.collections.AbstractMutableSet<E>()
