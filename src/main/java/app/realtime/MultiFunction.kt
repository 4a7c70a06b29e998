/*
 * Bundles two-argument callbacks into one function object chosen by kind. Kind 0 is an
 * app-visibility handler: on leaving the foreground it drops the realtime connection unless a call
 * is active. Other kinds call copy with a Long.
 */
package app.realtime

import app.call.CallService
import app.model.ContactEntry
import app.model.PhoneData

class MultiFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val foreground: Boolean = first as Boolean
                if (!foreground && RealtimeService.isConnected &&
                    !CallService.instance.hasActiveCall()) RealtimeService.disconnect()
                return Unit
            }
            // Kinds other than 0 return a value, and the cast throws if the arguments have other
            // types; kind 0 returns Unit.
            1 -> { return (first as ContactEntry).copy(second as Long) }
            else -> { return (first as PhoneData).copy(second as Long) }
        }
    }
}
