/*
 * Kinds of MediaStore item; MediaItem.toMap sends the lowercased name.
 */
package gallery.media

enum class MediaType {
    Image,
    Video,
    Audio,
}
