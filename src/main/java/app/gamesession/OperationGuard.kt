/*
 * Tracks one running operation with a flag. begin and end must alternate: check throws
 * IllegalStateException on a second begin or on an end without a begin. lock and unlock are the
 * same calls.
 */
package app.gamesession

/**
 * A re-entry flag: set while an operation runs, so calls made from inside it (listener callbacks)
 * can be refused.
 */
class OperationGuard {
    private var running = false

    fun begin() {
        check(!running)
        running = true
    }

    fun end() {
        check(running)
        running = false
    }

    fun isRunning() = running

    fun lock() = begin()

    fun unlock() = end()
}
