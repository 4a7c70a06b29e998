// Stand-in for Firebase's Qualified (renamed): a component type, optionally with a qualifier.
package components

data class Qualified(val qualifier: Class<*>?, val type: Class<*>) {
    companion object {
        @JvmStatic
        fun of(type: Class<*>): Qualified = Qualified(null, type)
    }
}
