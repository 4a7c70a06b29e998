package app.channels

import app.futures.CameraXOutput
import io.flutter.plugin.common.MethodChannel

/**
 * Runnable of two kinds. 13 answers a Flutter call with the error arg, named by the error's class
 * (it is posted to the main thread, where a result must be answered); 0 adds the camera's capture
 * request options on its executor and completes the completer arg.
 */
class ResponseCallbackRunnable(val kind: Int, val target: Any, val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            13 -> {
                val error = arg as Throwable
                (target as MethodChannel.Result).error(error.javaClass.simpleName, error.message, null)
            }

            else -> (target as CallRejection).addCaptureRequestOptions(arg as CameraXOutput.Completer)
        }
    }
}

/** The name the call channels give the kind 13 runnable. */
typealias ErrorReplier = ResponseCallbackRunnable
