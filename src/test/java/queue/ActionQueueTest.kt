/*
 * Checks ActionQueue using Step, a ViewAction that logs when it starts and when it is cancelled. A
 * synchronous step calls finish inside execute. An async one waits until the test calls finish.
 * The log shows which steps began, in what order.
 */
package queue

import org.junit.Assert.assertEquals
import org.junit.Test

class ActionQueueTest {
    private val log = mutableListOf<String>()

    /**
     * Inner, so each step appends to this test's log.
     */
    private inner class Step(private val name: String, private val async: Boolean = false) : ViewAction() {
        override fun execute() {
            log += "start $name"
            // Finishing inside execute lets the queue move straight on to the next action.
            if (!async) finish()
        }

        override fun cancel() {
            log += "cancel $name"
        }
    }

    @Test
    fun actionsRunOneAtATimeInOrder() {
        val queue = ActionQueue()
        val slow = Step("deal", async = true)
        queue.add(Step("blinds"))
        queue.add(slow)
        queue.add(Step("bet"))
        // the bet waits until the deal's animation reports its end
        assertEquals(listOf("start blinds", "start deal"), log)
        slow.finish()
        assertEquals(listOf("start blinds", "start deal", "start bet"), log)
        // a second finish of the same step starts nothing twice
        slow.finish()
        queue.add(Step("fold"))
        assertEquals(listOf("start blinds", "start deal", "start bet", "start fold"), log)
    }

    @Test
    fun clearCancelsTheRunningActionAndDropsTheWaitingOnes() {
        val queue = ActionQueue()
        val running = Step("collect", async = true)
        queue.add(running)
        queue.add(Step("payout"))
        // collect is cancelled and payout is dropped without ever starting.
        queue.clear()
        assertEquals(listOf("start collect", "cancel collect"), log)
        // a late end of the cancelled step does not start anything
        running.finish()
        queue.add(Step("new hand"))
        assertEquals(listOf("start collect", "cancel collect", "start new hand"), log)
    }
}
