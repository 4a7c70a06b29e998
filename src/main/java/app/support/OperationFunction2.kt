/*
 * Holds two-argument operations in one invokable class, with the branch chosen by caseIndex. The
 * branches merge context elements with child copies, count ContextElement occurrences in a fold,
 * pick an audio device, end a call after an offer resend fails, and copy an email with a Long.
 */
package app.support

import app.call.Call
import app.call.CallService
import app.glue.GridTask
import app.call.CallErrorCode
import contacts.fields.ContactEmail
import audioswitch.AudioDevice
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import kotlin.coroutines.CoroutineContext

class OperationFunction2(val caseIndex: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // A copyable element adds its child copy rather than itself to the accumulated
                // context.
                return if (element is CopyableContextElement) acc + element.copyForChild() else acc + element
            }

            1 -> {
                // An accumulator that is not an Int counts as 1. When it is 0, the element itself
                // is returned; otherwise the count rises by one. For non-ContextElement elements,
                // p1 is returned unchanged.
                val prevMarker = p1 as? Int ?: 1
                val element = p2 as CoroutineContext.Element
                return if (element is ContextElement) {
                    if (prevMarker == 0) element else prevMarker + 1
                } else p1
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = p1 as List<AudioDevice>
                val s = p2 as AudioDevice
                return AudioSwitchManager.b(sources, s)
            }

            3 -> {
                val call = p1 as Call
                val error = p2 as Throwable

                // The partner is told about the error, and its message is appended to the text. A
                // null message appears as "null".
                CallService.instance.endCall(
                    call,
                    sendErrorToPartner = true,
                    error = GridTask(
                        CallErrorCode.CannotSendOffer,
                        "Cannot resend offer: " + error.message
                    )
                )
                return Unit
            }

            else -> {
                val acc = p1 as ContactEmail
                val c = p2 as Long
                // The Long is passed as the first positional argument of copy.
                return acc.copy(c)
            }
        }
    }
}
