// Stand-in for the google_maps_flutter plugin's Pigeon initializer API (the plugin is not served):
// Companion.c() answers one "initializeWithPreferredRenderer" message with the renderer in use.
package io.flutter.plugins.googlemaps

import io.flutter.plugin.common.BasicMessageChannel

interface MapsInitializerApi {
    fun initializeWithPreferredRenderer(type: String?): String

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun c(api: MapsInitializerApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
            val wrapped: List<Any?> = try {
                listOf(api.initializeWithPreferredRenderer((message as List<Any?>)[0] as String?))
            } catch (error: Throwable) {
                listOf(error.toString(), error.javaClass.simpleName, null)
            }
            reply.reply(wrapped)
        }
    }
}
