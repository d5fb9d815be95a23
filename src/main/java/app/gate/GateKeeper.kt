/*
 * Holds one named boolean flag with data-class equality and copying.
 */
package app.gate

data class GateKeeper(val name: String, val value: Boolean)
