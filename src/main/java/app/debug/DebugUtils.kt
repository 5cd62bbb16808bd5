/*
 * Debug helpers: a no-op logger, the first configured locale, picking a value by split-test
 * variant, and reporting non-fatal errors to logcat and the crash reporter.
 */
package app.debug

import android.content.Context
import android.util.Log
import app.abtest.SplitTestManager
import app.crash.CrashReporter
import java.util.Locale

object DebugUtils {

fun logDebug(tag: String, msg: String) {
    // No-op.
}

fun getLocale(context: Context): Locale {
    return context.resources.configuration.locales.get(0)!!
}

fun <T> getValueForTestGroup(
    testName: String,
    testGroupToValue: Map<String, T>,
    valueForDefaultTestGroup: T
): T {
    val testGroup = SplitTestManager.getInstance().getVariant(testName)
    // A variant missing from the map is reported as a non-fatal exception and then falls back to
    // the default, just as NO_TEST_GROUP does.
    if (testGroup != "NO_TEST_GROUP") {
        if (testGroupToValue.containsKey(testGroup)) {
            return testGroupToValue[testGroup]!!
        } else {
            reportDebugException(
                "getValueForTestGroup| testName = $testName, testGroup = $testGroup")
        }
    }
    return valueForDefaultTestGroup
}

fun reportDebugException(message: String) {
    val exception = IllegalStateException(message)
    Log.e("throwDebugException", exception.toString())
    CrashReporter.recordException(exception)
}
}
