/*
 * Starts a suspend block on the calling thread without dispatching it first. startCoroutine
 * delivers the outcome to a given completion, whether the block finishes at once, suspends or
 * fails while starting. The two startUndispatchedOrReturn variants instead hand the caller either
 * COROUTINE_SUSPENDED or the scope's final value, and throw its failure. They use internal
 * kotlinx.coroutines members, which the file-level suppression allows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineStarter {
    @JvmStatic
    fun <R, T> startCoroutine(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
    ) {
        // The debug probe may return a wrapping continuation, so every later call uses startDir
        // instead of completion.
        val startDir = probeCoroutineCreated(completion)
        val result =
            try {
                val context = startDir.context
                // Installs the context's thread-local elements for the start only; the finally
                // block restores them even when the block throws.
                val oldValue = updateThreadContext(context, null)
                try {
                    probeCoroutineResumed(startDir)
                    block.startCoroutineUninterceptedOrReturn(receiver, startDir)
                } finally {
                    restoreThreadContext(context, oldValue)
                }
            } catch (ex: Throwable) { // handles only start failure
                // A DispatchException is unwrapped so that completion receives its cause rather
                // than the wrapper.
                val cause = if (ex is DispatchException) ex.cause else ex
                startDir.resumeWithException(cause)
                return
            }
        // A block that suspended resumes completion itself later; only a value produced at once is
        // delivered here.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            startDir.resume(result as T)
        }
    }

    // Returns COROUTINE_SUSPENDED or the unboxed final state of the scope
    @JvmStatic
    fun <R, T> startUndispatchedOrReturn(
        cont: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T,
    ): Any? {
        val result =
            try {
                // A throw is turned into CompletedExceptionally so that it passes through
                // makeCompletingOnce like a normal result.
                block.startCoroutineUninterceptedOrReturn(receiver, cont)
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = cont.makeCompletingOnce(result)
        return when {
            // COMPLETING_WAITING_CHILDREN means the scope still has running children, so the
            // caller is told to suspend until they finish.
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            else -> {
                cont.afterCompletionUndispatched()
                if (state is CompletedExceptionally) throw state.cause
                else state.unboxState()
            }
        }
    }

    /**
     * Same as startUndispatchedOrReturn, except that when the scope failed with its own timeout,
     * the block's own result is returned instead of the failure.
     */
    @JvmStatic
    fun <R, T> startUndispatchedOrReturnIgnoreTimeout(
        cont: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T,
    ): Any? {
        val result =
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, cont)
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = cont.makeCompletingOnce(result)
        return when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            else -> {
                cont.afterCompletionUndispatched()
                if (state is CompletedExceptionally) {
                    val cause = state.cause
                    // Only a timeout raised for this very scope is tolerated; anything else is rethrown
                    (cause as? TimeoutCancellationException)
                        ?.takeIf { it.coroutine === cont }
                        ?: throw cause
                    // With a timeout of this scope: if the block returned 5, the caller gets 5; if
                    // the block itself threw, its exception is rethrown.
                    if (result is CompletedExceptionally) throw result.cause
                    result
                } else {
                    state.unboxState()
                }
            }
        }
    }
}
