/*
 * Keeps a size-bounded in-memory list of log lines, each with thread name and time, and renders
 * them between start and end markers. Both methods lock the object, so entries and totalSize
 * change together.
 */
package app.debug

import java.text.SimpleDateFormat
import java.util.Date

object LogBuffer {

    /**
     * This shared formatter runs only inside synchronized addEntry, so its calls never overlap.
     */
    private val dateFormat = SimpleDateFormat("HH:mm:ss.SSS")
    private val entries = mutableListOf<String>()
    private var totalSize = 0L

    fun logi(tag: String, msg: String) = addEntry(tag, msg)

    @Synchronized
    fun addEntry(tag: String, msg: String) {
        val entry = "${Thread.currentThread().name}| " +
                "${dateFormat.format(Date())}| $tag| $msg"
        val entrySize = 2L * entry.length
        // Sizes count two bytes per char; the oldest entries are dropped to stay within 1 MiB.
        while (totalSize + entrySize > 1048576L) {
            if (entries.isEmpty()) {
                // Reached only when one entry alone exceeds the cap, for example one over 524,288
                // chars.
                throw IllegalStateException("Too long entry")
            }
            // Uses the same two-per-char rule, so totalSize stays the sum over entries.
            totalSize -= 2L * entries.removeAt(0).length
        }
        entries.add(entry)
        totalSize += entrySize
    }

    @Synchronized
    fun dumpLogs(): String {
        return StringBuilder().apply {
            append("\n")
            append("---Internal logs start---")
            append("\n")
            for (entry in entries) {
                append(entry)
                append("\n---\n")
            }
            append("\n")
            append("---Internal logs end---")
        }.toString()
    }
}
