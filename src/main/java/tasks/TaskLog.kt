/*
 * Writes fine-level log lines that pair the queue name with the task name, and formats durations
 * into fixed-width text.
 */
package tasks

internal fun log(
    task: Task2,
    queue: TaskQueue,
    info: String?
) {
    logTask(task, queue, info)
}

private fun logTask(
    task: Task2, queue: TaskQueue,
    info: String?
) {
    TaskRunner.logger.fine(
        queue.name + " " +
            String.format("%-22s", info) + ": " + task.name
    )
}

/**
 * Reads the value as nanoseconds, rounds half away from zero into µs, ms or s, and right-aligns it
 * to six characters: 1_499_999 gives 1 ms, and -1500 gives -2 µs.
 */
internal fun formatDuration(duration: Long): String = String.format(
    "%6s",
    when {
        duration <= -999500000 -> ((duration - 500000000) / 1000000000).toString() + " s "
        duration <= -999500 -> ((duration - 500000) / 1000000).toString() + " ms"
        duration <= 0 -> ((duration - 500) / 1000).toString() + " µs"
        duration < 999500 -> ((duration + 500) / 1000).toString() + " µs"
        duration < 999500000 -> ((duration + 500000) / 1000000).toString() + " ms"
        else -> ((duration + 500000000) / 1000000000).toString() + " s "
    }
)
