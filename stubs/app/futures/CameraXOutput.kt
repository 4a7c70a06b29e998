// Stand-in for androidx.concurrent's CallbackToFutureAdapter as CameraX's renamed pieces name it
// here: a handler is attached to the completer of its future and gives a label.
package app.futures

import java.util.concurrent.CompletableFuture

object CameraXOutput {
    fun interface CompleterHandler {
        fun attach(a: Completer): Any
    }

    class Completer {
        val future: CompletableFuture<Any?> = CompletableFuture()

        fun set(value: Any?): Boolean = future.complete(value)

        fun setException(error: Throwable): Boolean = future.completeExceptionally(error)
    }
}
