// Stands in for MediaResizer's ResolutionType (not served): the target video resolution.
package sd

enum class ResolutionType {
    AS480,
    AS720,
    AS1080,
}
