/*
 * Same two-step state machine as ContextualContinuation, but on RestrictedContinuationImpl, which
 * has no context of its own; it is used only when the completion's context is empty.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

@Suppress(names = ["UNCHECKED_CAST"])
internal class UninterceptedContinuation<R, T>(
    completion: Continuation<T>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    private var label = 0

    /**
     * Label 0 starts the block, label 1 returns its resumed result, and any later call fails.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                (this.block as Function2<R, Continuation<T>, Any?>).invoke(this.receiver, this as Continuation<T>)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
