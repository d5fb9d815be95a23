package model

/**
 * One entry of a device guide: its order number, its title and the file that holds it.
 */
class PropertyReader(val id: Int, val title: String, val path: String)
