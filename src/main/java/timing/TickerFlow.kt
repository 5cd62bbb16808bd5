/*
 * Emits a rising tick count on a SharedFlow at a fixed period. Each ticker call cancels the loop
 * left by the previous call, resets the count and starts a new loop whose emissions go to the flow
 * it returns.
 */
package timing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.max

class TickerFlow() {

    private var job: CoroutineScope? = null
    private var tickCount: Int = 0

    private fun restartTicker(duration: Long, emission: suspend (count: Int) -> Unit) {
        job?.cancel()
        tickCount = 0
        // A new scope on the Default dispatcher replaces the cancelled one for every call.
        job = CoroutineScope(Dispatchers.Default)
        job?.launch {
            delay(duration)
            while (true) {
                // When tickCount + 1 overflows to a negative Int, max clamps it to zero, so
                // counting starts again from there.
                tickCount = max(tickCount + 1, 0)
                emission(tickCount)
                delay(duration)
            }
        }
    }

    fun ticker(
        period: Long
    ): SharedFlow<Int> {
        // With no replay or buffer, each tick waits until someone collects, so the loop pauses
        // while nobody does.
        val flow = MutableSharedFlow<Int>()
        restartTicker(period) { count ->
            flow.subscriptionCount.first { it > 0 }
            flow.emit(count)
        }
        return flow
    }

}
