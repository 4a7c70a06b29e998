/*
 * Flips the local camera between front and back when tapped. The presenter's pendingDisplay flag
 * makes taps do nothing while it is set. The outcome flows through a Task: true when a camera
 * facing the other way was started, false when there is no capturer or no such camera, or a
 * rejection carrying any thrown exception. The done and fail handlers then report to the
 * presenter.
 */
package app.call2

import android.view.View
import app.call.Call
import app.call.CallService
import app.db.DbOp
import app.callbacks.CallbackAdapter
import app.callbacks.DispatchHandler
import app.sequences.ViewCommand
import app.tasks.Task
import org.webrtc.Camera2Enumerator

class CameraSwitchClickListener(
    private val fragment: CallScreenFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        var presenter = fragment.presenter
        if (!presenter.pendingDisplay) {
            presenter.pendingDisplay = true
            presenter.applyToView(ViewCommand(14))
            var service = CallService.instance
            var call: Call? = presenter.getCurrentCall()
            val task = Task<Boolean>()
            try {
                if (call?.videoCapturer != null) {
                    // pose is the negation of isLocalPending. When isLocalPending is false, pose
                    // is true and the loop picks the first front-facing camera; when it is true,
                    // the loop picks the first back-facing one.
                    val pose = true xor call.isLocalPending
                    val pose2 = Camera2Enumerator(CallService.getApplication())
                    val deviceNames = pose2.getDeviceNames()
                    var deviceName: String? = null
                    // Look for a camera facing the other way than the current one
                    for (name in deviceNames) {
                        if (if (pose) !pose2.isFrontFacing(name) else !pose2.isBackFacing(name)) {
                        } else {
                            deviceName = name
                            break
                        }
                    }
                    if (deviceName == null) {
                        task.resolve(false)
                    } else {
                        // Capture is requested at 640x480 and 30 frames per second. Only after
                        // that does the call record the new facing and set mirroring, which is on
                        // for the front camera.
                        CallService.startCamera(
                                pose2,
                                call,
                                deviceName,
                                null,
                                null
                            )
                            .startCapture(640, 480, 30)
                        call.isLocalPending = pose
                        call.localRenderer?.setMirror(pose)
                        task.resolve(true)
                    }
                } else {
                    task.resolve(false)
                }
            } catch (exception: Exception) {
                task.reject(exception)
            }
            task.done(
                DispatchHandler(
                    22, DbOp(7, presenter)
                )
            ).fail(CallbackAdapter(22, presenter))
            return
        }
        return
    }

}
