package com.braravo.core.ui.call

import app.braravo.BraraVoApp
import app.call.CallService
import app.call2.CallActionHandler
import app.callbacks.DispatchHandler
import app.realtime.ClientCallable

/**
 * Opens the current call. A LiveKit call is carried on by the Flutter side, which gets the room
 * token the call then holds; any other call opens the call screen.
 */
object CallLauncher {
    @JvmStatic
    fun openCall() {
        val call = CallService.getCurrentCall() ?: return
        if (call.isLivekitCall) {
            val displayName = CallService.currentUser?.fullName ?: ""
            CallService.threadPool.submit(true, "CallActivity.openCall", ClientCallable(1, call.remoteTag, displayName))
                .onSuccess(DispatchHandler(21, CallActionHandler(call, 0)))
            return
        }
        val context = BraraVoApp.getInstance().application ?: return
        CallActivity.start(context, call)
    }
}
