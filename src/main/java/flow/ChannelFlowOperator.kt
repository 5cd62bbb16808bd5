package flow

import channels.Overflow
import channels.Sink
import coroutines.CtxUtil
import flows.Collector
import flows.Flow
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField
    protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: Overflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // Changes collecting context upstream to the specified newContext, while collecting in the original context
    private suspend fun collectWithContext(collector: Collector<T>, newContext: CoroutineContext) {
        // Collect with a desired context
        withContextUndispatched(newContext, collector.wrapContext(coroutineContext)) { newCollector ->
                collectTo(newCollector)
        }
    }

    protected abstract suspend fun collectTo(collector: Collector<T>)

    /**
     * Only capacity -3 can collect upstream without a channel. Other capacities always go through
     * super.collect.
     */
    override suspend fun collect(collector: Collector<T>) {
        // fast path for capacity -3
        if (capacity == -3) {
            // Merges the collector's context with this flow's declared context. The result decides
            // which fast path applies.
            val collectContext = CtxUtil.newContext(coroutineContext, context)
            // Fast path when the declared context of this flow and desired is the same
            if (collectContext == coroutineContext) {
                collectTo(collector)
                return
            }
            // Fast path when the context is different, but the Interceptor is the same
            if (collectContext[ContinuationInterceptor] == coroutineContext[ContinuationInterceptor]) {
                // The interceptor is the same, so no dispatch is needed. Upstream runs
                // undispatched in collectContext, and values are emitted back under the caller's
                // context.
                collectWithContext(collector, collectContext)
                return
            }
        }
        // slow path
        super.collect(collector)
    }

    /**
     * Buffered path: upstream values are sent into the channel through a ChannelCollector.
     */
    override suspend fun collectChannel(channel: Sink<T>) =
        collectTo(ChannelCollector(channel))

    override fun toString(): String = "$flow -> ${super.toString()}"
}
