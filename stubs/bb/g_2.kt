// Stands in for kotlin-stdlib's SetBuilder: a set of strings being built, its elements held in p.
package bb

class g_2(@JvmField val p: MutableSet<String> = LinkedHashSet()) : MutableSet<String> by p
