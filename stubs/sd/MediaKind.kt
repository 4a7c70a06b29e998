// Stands in for MediaResizer's MediaType (not served): what a resize request works on.
package sd

enum class MediaKind {
    IMAGE,
    VIDEO,
}
