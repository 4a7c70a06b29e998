/*
 * Describes one media resize job: the media kind, optional video settings, source and output
 * paths, and callbacks for completion and progress. The nested Builder holds similar settings as
 * mutable fields.
 */
package resize

import sd.MediaKind

data class ResizeOption(
    val mediaType: MediaKind,
    val videoResizeOption: VideoResizeOption?,
    val imageResizeOption: Any? = null,
    val targetPath: String,
    val outputPath: String,
    val callback: (Int, String) -> Unit,
    val progress: (Double, String) -> Unit
) {

    class Builder {

        var type: MediaKind? = null
        var videoOpt: VideoResizeOption? = null
        var eventId: String? = null
        /**
         * The Builder's callbacks take a nullable String, unlike the non-null String taken by the
         * data class's callbacks.
         */
        var callback: ((Int, String?) -> Unit)? = null
        var progressCb: ((Double, String?) -> Unit)? = null

        /**
         * Reading this before type is set throws NullPointerException through the !!.
         */
        var mediaType: MediaKind
            get() = type!!
            set(value) {
                type = value
            }

        var videoResizeOption: VideoResizeOption?
            get() = videoOpt
            set(value) {
                videoOpt = value
            }

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var targetPath: String
    }
}
