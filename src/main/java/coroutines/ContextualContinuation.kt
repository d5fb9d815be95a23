/*
 * Runs a suspend lambda with a receiver as a two-step state machine under a given
 * CoroutineContext, so the continuation can be intercepted.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress(names = ["UNCHECKED_CAST"])
internal class ContextualContinuation<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend R.() -> T,
    private val receiver: R
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            // On the first resume, any failure is rethrown, then the block runs with this as its
            // continuation; a returned suspension marker suspends the coroutine.
            0 -> {
                label = 1
                result.getOrThrow()
                (this.block as Function2<R, Continuation<T>, Any?>).invoke(this.receiver, this as Continuation<T>)
            }
            // Reached when the suspended block resumes this; its result completes the coroutine.
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
