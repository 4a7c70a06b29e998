package app.types


class MappingFunction(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Every kind above 1 takes the ModuleLike test; kind 1 throws ClassCastException on
     * non-TurnInfo items.
     */
    override fun invoke(item: Any?): Any? = when (kind) {
        0 -> 0
        1 -> (item as TurnInfo).children()
        else -> item !is ModuleLike
    }

    companion object {
        /** Maps every FqNameUnsafe to 0 */
        val MAPPER_ZERO = MappingFunction(0)
        /** Maps TurnInfo -> children */
        val MAPPER_ONE = MappingFunction(1)
        /** Maps DataItem -> whether it is not a ModuleLike */
        val MAPPER_TWO = MappingFunction(2)
    }
}
