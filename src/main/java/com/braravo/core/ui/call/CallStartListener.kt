package com.braravo.core.ui.call

import app.call.Call
import app.call.CallListenerAdapter
import app.call.CallService
import app.tasks.Task

/**
 * Waits for the outgoing call to the user: the task gets true once that call has started, or the
 * error when it could not be placed. Either way the listener then leaves the call service.
 */
class CallStartListener(val userId: Long, val hasVideo: Boolean, private val task: Task<Boolean>) : CallListenerAdapter() {
    override fun onStarted(call: Call) {
        if (!call.isLocalUserCaller || call.callee.serverId != userId || call.isVideo != hasVideo) return
        CallService.removeListener(this)
        task.setResult(true)
    }

    fun onStartFailed(error: Throwable) {
        CallService.removeListener(this)
        task.setException(error)
    }
}
