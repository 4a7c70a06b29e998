// Stand-in for CameraX's Camera2CameraControl (renamed into this package): capture request options
// are added on its executor.
package app.channels

import app.futures.CameraXOutput
import java.util.concurrent.Executor

class CallRejection(val executor: Executor) {
    var optionUpdates = 0

    /** Applies the pending options and completes the completer. */
    fun addCaptureRequestOptions(completer: CameraXOutput.Completer) {
        optionUpdates++
        completer.set(null)
    }
}
