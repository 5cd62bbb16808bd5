/*
 * Checks that appendStackTrace puts each frame after the existing text as a tab, "at ", the frame
 * and a newline.
 */
package app.debug2

import org.junit.Assert.assertEquals
import org.junit.Test

class StackTracePrinterTest {
    @Test
    fun eachEntryGetsItsOwnLine() {
        val output = StringBuilder("trace\n")
        StackTracePrinter.appendStackTrace(output, listOf("a.B.c(B.kt:1)", "d.E.f(E.kt:2)"))
        assertEquals("trace\n\tat a.B.c(B.kt:1)\n\tat d.E.f(E.kt:2)\n", output.toString())
    }
}
