// Stands in for kotlin-reflect's DFS node handler: canAccept decides whether to go below a node,
// offer sees the node afterwards, current is the result so far.
package search.traverse

interface Traversal {
    interface TraversalStep<N> {
        val current: N?

        fun offer(current: N)

        fun canAccept(current: N): Boolean
    }
}
