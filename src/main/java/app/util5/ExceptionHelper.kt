/*
 * Looks up Throwable's suppressed-exception methods once by reflection and uses them to attach
 * suppressed exceptions. It also supplies a default Random.
 */
package app.util5

import kotlin.random.Random
import kotlin.random.asKotlinRandom
import java.lang.reflect.Method

internal abstract class ExceptionHelper {
    open fun suppressException(cause: Throwable, exception: Throwable) {
        // If addSuppressed was not found, the call is skipped and the exception is not attached.
        SuppressedMethods.addSuppressed?.invoke(cause, exception)
    }

    open fun createDefault(): Random = java.util.Random().asKotlinRandom()

    protected object SuppressedMethods {
        @JvmField
        val addSuppressed: Method?
        @JvmField
        val getSuppressed: Method?

        init {
            val allMethods = Throwable::class.java.methods

            // Only the overload that takes exactly one Throwable matches.
            addSuppressed = allMethods.firstOrNull { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.run { size == 1 && last() == Throwable::class.java }
            }
            // Matched by name alone, and null when it is absent.
            getSuppressed = allMethods.firstOrNull { method -> method.name == "getSuppressed" }
        }
    }
}
