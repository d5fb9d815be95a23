package util.enums

/**
 * Returns a new [EnumEntries] instance backed by the provided [entries] array: the [entries] array is neither copied
 * nor modified.
 */
public fun <T : Enum<*>> enumEntries(entries: Array<T>): EnumEntries<T> = EnumEntriesList(entries)
