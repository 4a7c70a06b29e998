// Stand-in for Play services' OnSuccessListener (renamed): told the value of a task that succeeded.
package app.tasks

fun interface SuccessListener {
    fun onSuccess(o: Any?)
}
