/*
 * ActionQueue installs onFinish before calling execute, and finish consumes it.
 */
package queue

/**
 * One step of the table's animation queue. execute() starts it; the step calls finish() when it is
 * done, which lets the queue start the next one. cancel() stops a running step and must leave no
 * pending callbacks behind.
 */
abstract class ViewAction {
    internal var onFinish: (() -> Unit)? = null

    abstract fun execute()

    abstract fun cancel()

    fun finish() {
        val next = onFinish ?: return
        // Cleared before the call, so a second finish does nothing and the callback runs at most
        // once.
        onFinish = null
        next()
    }
}
