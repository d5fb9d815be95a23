package model

/**
 * A group of device guide entries, read from a folder named "number_key".
 */
class ItemGroup(val id: Int, val key: String, val items: MutableList<PropertyReader>?)
