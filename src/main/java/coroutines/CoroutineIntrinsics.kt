/*
 * Builds a not-yet-started coroutine from a suspend lambda with a receiver, and wraps a
 * continuation with its context's interceptor.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

@Suppress(names = ["UNCHECKED_CAST"])
fun <R, T> (suspend R.() -> T).createUninterceptedCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas make a fresh instance, bound to the receiver and completion,
    // through create.
    if (this is BaseContinuationImpl) {
        return this.create(receiver, probeCompletion)
    } else {
        val context = probeCompletion.context
        // An empty context gets the restricted wrapper; any other context needs
        // ContextualContinuation, which keeps it.
        return if (context === EmptyCoroutineContext) {
            UninterceptedContinuation(probeCompletion, this, receiver) as Continuation<Unit>
        } else {
            ContextualContinuation(probeCompletion, context, this, receiver) as Continuation<Unit>
        }
    }
}

@Suppress(names = ["UNCHECKED_CAST"])
fun <T> Continuation<T>.intercepted(): Continuation<T> {
    val definitelyIntercepted = this as? ContinuationImpl
    // Only ContinuationImpl instances are intercepted; any other continuation is returned
    // unchanged.
    return if (definitelyIntercepted != null) (definitelyIntercepted.intercepted() as Continuation<T>?) ?: this else this
}
