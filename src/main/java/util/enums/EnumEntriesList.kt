package util.enums

import collect.AbstractList2
import java.io.Serializable

/** [EnumEntries] list backed directly by an enum's entries array. */
class EnumEntriesList<T : Enum<*>>(private val entries: Array<T>)
    : AbstractList2<T>(), EnumEntries<T>, Serializable {

    // Only the enum class is serialized; the entries are looked up again when read back
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)

    override val size: Int
        get() = entries.size

    /**
     * An element counts as contained only if the array holds it at its own ordinal, so a constant
     * from another enum with a matching ordinal is rejected.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) == element

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    /**
     * Each constant appears at most once, at its ordinal, so the last index equals the first.
     */
    override fun indexOf(element: T): Int =
        element.ordinal.let { ordinal -> if (entries.getOrNull(ordinal) != element) -1 else ordinal }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
