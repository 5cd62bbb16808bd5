package app.debug2

import android.support.v4.media.session.b_2

abstract class StackTracePrinter {

    companion object {
        @JvmStatic
        fun appendStackTrace(output: StringBuilder, stackUsagesList: List<String>) {
            // The output gets one line per collected entry: a tab, "at ", the entry and a newline.
            val lines = buildList<String> {
                val stackUsages = stackUsagesList.toList()
                // a non-empty list is not supported and fails here
                if (stackUsages.isNotEmpty()) {
                    b_2.a(stackUsages[0])
                    throw NullPointerException()
                }
            }.toList()

            for (line in lines) {
                output.append("\tat " + line)
                output.append('\n')
            }
        }

    }
}
