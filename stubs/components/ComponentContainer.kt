// Stand-in for Firebase's ComponentContainer (renamed): looks components up by type, as a set of
// all that are registered, as a provider, or by qualified type.
package components

interface ComponentContainer : SourceRequest {
    fun interface Provider {
        fun get(): Any?
    }

    fun allOf(type: Qualified): Set<Any?>

    fun providerOf(type: Class<*>): Provider

    fun instanceOf(type: Qualified): Any?
}
