/*
 * add queues an action and starts it when nothing is running. Each action's finish hands control
 * back through onFinish, which frees the slot and starts the next action.
 */
package queue

/**
 * Runs view actions one at a time, in the order they were added.
 */
class ActionQueue {
    private val pending = ArrayDeque<ViewAction>()
    private var current: ViewAction? = null

    fun add(action: ViewAction) {
        pending.addLast(action)
        if (current == null) runNext()
    }

    /**
     * Cancels the running action and drops the ones still waiting.
     */
    fun clear() {
        pending.clear()
        val running = current ?: return
        current = null
        // Unhooked before cancel, so a cancel that calls finish starts nothing.
        running.onFinish = null
        running.cancel()
    }

    private fun runNext() {
        // An action that finishes inside execute starts the next one from its callback, so the
        // queue drains even with synchronous actions.
        while (current == null && pending.isNotEmpty()) {
            val action = pending.removeFirst()
            current = action
            action.onFinish = {
                if (current === action) {
                    current = null
                    runNext()
                }
            }
            action.execute()
        }
    }
}
