// Stands in for kotlin-stdlib's internal DropTakeSequence: a sequence that can skip its first n
// items without wrapping itself again.
package app.sequences

interface DroppableSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
