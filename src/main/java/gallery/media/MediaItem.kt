package gallery.media

/** One image or video of the MediaStore, as reloadMediaStore reads it. */
data class MediaItem(
    val source: String,
    val id: String,
    val path: String,
    val bucketName: String,
    val title: String,
    val dateAdded: String?,
    val mediaType: MediaType,
    val width: String?,
    val height: String?,
    val orientation: String,
    val displayName: String,
) {
    val dateTaken: String? get() = dateAdded

    /** The item as Dart receives it. */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id, "path" to path, "title" to title, "bucketName" to bucketName, "dateAdded" to dateAdded,
        "type" to mediaType.name.lowercase(), "width" to width, "height" to height,
        "orientation" to orientation, "displayName" to displayName,
    )
}
