package flow

import flows.Collector
import threadcontext.ThreadContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Collectors that are already ChannelCollector or SafeCollector pass through unchanged. Others are
 * wrapped in SafeFlow with the given context.
 */
fun <T> Collector<T>.wrapContext(context: CoroutineContext): Collector<T>
        = ensureSafeFlow(this, context)

/**
 * Calls the specified suspending [block] in the given [context], suspends until it completes, and
 * returns the result of [block]. The [block] is started undispatched, with the thread context
 * updated from [oldValue] while it runs.
 *
 * The parameter [value] is the value being passed to the [block].
 */
internal suspend fun <T, V> withContextUndispatched(
    context: CoroutineContext,
    value: V,
    oldValue: Any? = ThreadContext.initial(context),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { cont ->
    val previous = ThreadContext.update(context, oldValue)
    // Thread context stays updated only until the block completes or first suspends. The finally
    // block restores it even if the block throws.
    try {
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(cont, context))
    } finally {
        ThreadContext.restore(context, previous)
    }
}

private fun <T> ensureSafeFlow(flow: Collector<T>, context: CoroutineContext): Collector<T>
// Let's avoid double-wrapping on SafeFlow
        = if (flow is ChannelCollector<*> || flow is SafeCollector<*>) flow else SafeFlow(flow, context)
