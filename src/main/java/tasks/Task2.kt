/*
 * Holds a named task's enabled flag, scheduled time and the one queue it may join; subclasses
 * supply the delay.
 */
package tasks

import okhttp3.internal.concurrent.TaskQueue

abstract class Task2(
    val name: String,
    enabled: Boolean = true
) {

    val isEnabled: Boolean = enabled

    var queue: TaskQueue? = null
        /**
         * Setting the same queue again does nothing, while a second, different queue throws.
         */
        private set(value) {
            when (field) {
                value -> return
                null -> field = value
                else -> throw IllegalStateException("task is in multiple queues")
            }
        }

    var time: Long = -1

    abstract fun delay(): Long

    fun initQueue(queue: TaskQueue) {
        this.queue = queue
    }

    override fun toString(): String {
        return name
    }
}
