package util.enums

import java.io.Serializable

/** Serialized form of [EnumEntriesList]: keeps the enum class and rebuilds the entries from it. */
class EnumEntriesSerialized(entries: Array<out Enum<*>>) : Serializable {
    /**
     * The array's element type is the enum class that readResolve uses to rebuild the entries.
     */
    val enumClass: Class<*> = entries.javaClass.componentType!!

    companion object SerializedCompanion {
        private const val serialVersionUID: Long = 0
    }

    /**
     * Reading back yields a fresh list of the enum's current constants.
     */
    @Suppress("UNCHECKED_CAST")
    private fun readResolve(): Any = enumEntries((enumClass.enumConstants as Array<Enum<*>>))
}
