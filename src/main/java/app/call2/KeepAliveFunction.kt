/*
 * A two-argument function object whose behaviour depends on the constructor that built it. The
 * full constructor gives kind 0: for an outgoing call that is not reconnecting, it promotes the
 * receiving keep-alive service to the foreground. The receiver-only constructor gives kind 1: it
 * casts both arguments to B_2 and returns the receiver's b result.
 */
package app.call2

import app.actions.BiFunctionAction
import app.call.Call
import app.call.CallState
import com.braravo.core.ui.call.CallIntents
import com.braravo.core.ui.call.CallKeepAliveService
import wc.B_2

class KeepAliveFunction : kotlin.jvm.internal.FunctionReferenceImpl, BiFunctionAction {

    private val kind: Int

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        kind = 0
    }

    constructor(receiver: Any?) : super(
        2,
        receiver,
        xc.k::class.java,
        "equalTypes",
        "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z",
        0
    ) {
        kind = 1
    }

    override fun invoke(value: Any, value2: Any): Any {
        when (kind) {
            0 -> {
                var call = value as Call
                var text = value2 as String
                val service = receiver as CallKeepAliveService
                val locked = CallKeepAliveService.wakeLock
                if (!call.isIncoming && call.status != CallState.Reconnecting) {
                    // The call's reconnectAttempts value serves as the foreground notification id,
                    // and text goes into the notification built for the service.
                    service.startForeground(call.reconnectAttempts, CallIntents.buildNotification(service, call, text))
                }
                return Unit
                }

            else -> {
                var first = value as B_2
                var second = value2 as B_2
                return (receiver as xc.k).b(first, second)
            }
        }
    }

}
