/*
 * Appends each given string on its own line with a tab and "at " prefix, in list order, in the
 * layout of Java stack trace frames.
 */
package app.debug2

abstract class StackTracePrinter {

    companion object {
        @JvmStatic
        fun appendStackTrace(output: StringBuilder, stackUsagesList: List<String>) {
            // The loop runs over a copy rather than the caller's list.
            val lines = buildList<String> {
                val stackUsages = stackUsagesList.toList()
                addAll(stackUsages)
            }.toList()

            for (line in lines) {
                output.append("\tat " + line)
                output.append('\n')
            }
        }

    }
}
