// Stand-in for androidx.lifecycle's CreationExtras (its map and constructor are internal to the
// library, so the code's copy of MutableCreationExtras cannot extend the real class): extras kept
// in a map by key, with Defaults as the empty set.
package app.account.defaults

abstract class AccountExtras {
    val map: MutableMap<Any, Any?> = mutableMapOf()

    object Defaults : AccountExtras()
}
