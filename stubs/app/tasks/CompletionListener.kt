// Stand-in for Play services' OnCompleteListener (renamed): told when a task completes.
package app.tasks

import tasks.TaskResult

fun interface CompletionListener {
    fun onComplete(j: TaskResult)
}
