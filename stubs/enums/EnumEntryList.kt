// Stands in for kotlin-stdlib's EnumEntriesList: an enum's entries as a read-only list.
package enums

class EnumEntryList<E>(private val entries: Array<E>) : AbstractList<E>() {
    override val size: Int get() = entries.size

    override fun get(index: Int): E = entries[index]
}
