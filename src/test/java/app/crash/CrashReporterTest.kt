/*
 * Checks CrashReporter and LogBuffer through the log. Reports appear under the FirebaseCrashlytics
 * tag, and each entry's throwable is what was sent. A non-fatal report wraps the failure with the
 * buffered log lines, and the crash-collection flag set through FlagsConfig decides whether
 * anything is sent. LogBuffer drops its oldest lines as it grows and rejects an entry that is too
 * large.
 */
package app.crash

import android.app.Application
import app.debug.LogBuffer
import app.flags.FlagsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashReporterTest {
    private val flags = FlagsConfig(RuntimeEnvironment.getApplication() as Application)

    private fun reports() = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.throwable }

    @After
    fun collectAgain() = flags.setCrashCollection(true)

    @Test
    fun aNonFatalReportCarriesTheLogsBeforeIt() {
        LogBuffer.addEntry("Table", "hero folds")
        val failure = IllegalStateException("no seat")
        // Cleared after the buffer entry is added, so only the report is read back from the log.
        ShadowLog.clear()

        CrashReporter.recordNonFatal(failure)

        val report = reports().single()
        // The report holds the failure as its cause and carries the buffered lines, each written
        // as tag, "| " and message, in its message.
        assertSame(failure, report.cause)
        assertTrue(report.message!!.contains("Table| hero folds"))
    }

    @Test
    fun withCrashCollectionOffNothingIsReported() {
        flags.setCrashCollection(false)
        ShadowLog.clear()
        CrashReporter.recordException(IllegalStateException())
        assertTrue(reports().isEmpty())

        flags.setCrashCollection(true)
        CrashReporter.recordException(IllegalStateException())
        assertEquals(1, reports().size)
    }

    @Test
    fun theLogBufferDropsItsOldestEntriesPastOneMebibyte() {
        LogBuffer.addEntry("T", "first")
        val big = "x".repeat(200_000)
        // Three entries of 200,000 characters push the first entry out.
        repeat(3) { LogBuffer.addEntry("T", big) }
        assertFalse(LogBuffer.dumpLogs().contains("T| first"))
        // A single entry of 600,000 characters throws instead of being stored.
        assertTrue(runCatching { LogBuffer.addEntry("T", "y".repeat(600_000)) }.isFailure)
    }
}
