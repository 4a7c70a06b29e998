package callbacks

/** Takes the error of a task that failed; what it gives back is not used by the task. */
fun interface FailureCallback {
    fun onFailure(e: Throwable): Any?
}
