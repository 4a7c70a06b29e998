// Stand-in for the google_maps_flutter plugin's Pigeon platform view API (the plugin is not served):
// Companion.b() answers one "createView" message.
package io.flutter.plugins.googlemaps

import io.flutter.plugin.common.BasicMessageChannel

interface MapsPlatformViewApi {
    fun createView(params: Any?)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun b(api: MapsPlatformViewApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
            val wrapped: List<Any?> = try {
                api.createView((message as List<Any?>)[0])
                listOf(null)
            } catch (error: Throwable) {
                listOf(error.toString(), error.javaClass.simpleName, null)
            }
            reply.reply(wrapped)
        }
    }
}
