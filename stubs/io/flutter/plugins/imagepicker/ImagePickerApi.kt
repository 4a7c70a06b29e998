// Stand-in for the image_picker plugin's host API (the plugin is not served): create() makes the
// codec of its channel, which here hands messages over as they are, as the engine stand-in does.
package io.flutter.plugins.imagepicker

interface ImagePickerApi {
    class Codec {
        fun encodeMessage(message: Any?): Any? = message

        fun decodeMessage(message: Any?): Any? = message
    }

    companion object {
        fun create(): Any = Codec()
    }
}
