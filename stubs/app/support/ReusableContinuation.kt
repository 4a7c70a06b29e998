// Stands in for kotlinx-coroutines' CancellableContinuationImpl as reused by a dispatched
// continuation: detach() drops its tie to the parent job.
package app.support

class ReusableContinuation<T>(private var parentHandle: Handle?) {
    fun detach() {
        parentHandle?.dispose()
        parentHandle = null
    }
}

val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))
