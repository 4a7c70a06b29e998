// Stands in for kotlin-stdlib's ListBuilder: a list of longs being built, its elements held in p.
package bb

class b_2(@JvmField val p: MutableList<Long> = ArrayList()) : MutableList<Long> by p
