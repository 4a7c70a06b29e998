package app.types

/**
 * The visibilities the access flags unwrap to.
 */
object AccessFlags {
    /** Package-private visibility, as Java declares it. A visibility has no view to load. */
    object PackagePrivateFlag : CachedValue("package", false) {
        override fun load() = Unit
    }
}
