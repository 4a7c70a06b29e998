package com.cloudwebrtc.webrtc

import app.call.Call
import java.util.Timer
import java.util.TimerTask

/**
 * The ticks of a call's duration timer (kind 1, the one kind there is): each run hands the call
 * and its duration text to every duration callback the call holds.
 */
class DurationTickTask(val kind: Int, val call: Call) : (Timer, TimerTask) -> Unit {
    override fun invoke(timer: Timer, task: TimerTask) {
        val durationText = call.getDurationText()
        // A copy, so a callback may remove itself while the tick runs.
        for (callback in call.pendingCallbacks.toList()) {
            callback?.invoke(call, durationText)
        }
    }
}
