// Stand-in for the image_picker plugin's host API (the plugin is not served): create() makes the
// codec of its channel, which here hands messages over as they are, as the engine stand-in does;
// h() answers one "retrieveLostResults" message, b() one "pickMedia" message.
package io.flutter.plugins.imagepicker

interface ImagePickerApi {
    class Codec {
        fun encodeMessage(message: Any?): Any? = message

        fun decodeMessage(message: Any?): Any? = message
    }

    /** The picks a restarted activity lost, or null. */
    fun retrieveLostResults(): Any?

    /** The paths of the media picked with the options given. */
    fun pickMedia(options: Any?): Any?

    companion object {
        fun create(): Any = Codec()

        /** Answers one "pickMedia" message. */
        fun b(api: ImagePickerApi, message: Any?, reply: io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>) {
            val wrapped: List<Any?> = try {
                listOf(api.pickMedia((message as List<*>)[0]))
            } catch (error: Throwable) {
                listOf(error.toString(), error.javaClass.simpleName, null)
            }
            reply.reply(wrapped)
        }

        /** Answers one "retrieveLostResults" message. */
        fun h(api: ImagePickerApi, message: Any?, reply: io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>) {
            val wrapped: List<Any?> = try {
                listOf(api.retrieveLostResults())
            } catch (error: Throwable) {
                listOf(error.toString(), error.javaClass.simpleName, null)
            }
            reply.reply(wrapped)
        }
    }
}
