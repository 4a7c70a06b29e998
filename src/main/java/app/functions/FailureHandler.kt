package app.functions

import callbacks.FailureCallback

/** Takes the error of a task that failed; handle is the name its implementers give onFailure. */
fun interface FailureHandler : FailureCallback {
    fun handle(e: Throwable): Any?

    override fun onFailure(e: Throwable): Any? = handle(e)
}
