package gallery

/** A MediaStore bucket: its id, name and number of items. */
data class GalleryAlbum(val id: String, val name: String, val count: Int)
