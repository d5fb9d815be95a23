/*
 * A shared no-op string callback, used as a default download handler.
 */
package popup

object EmptyStringAction : (String) -> Unit {
    override fun invoke(it: String) {}
}
