/*
 * Saves each test's group through renvitro.SplitTestManager over the app's split test preferences
 * file and the app's scheme, so the app finds the groups at its start.
 */
package testsupport

import android.content.Context
import app.abtest.SplitTestScheme
import app.storage.SharedPrefsStore

/** Stored before the start: the player's group in each named split test, kept by the app's next start. */
fun storeSplitTestGroups(context: Context, vararg groups: Pair<String, String>) {
    val splitTests = renvitro.SplitTestManager(SharedPrefsStore(context.getSharedPreferences("SPLIT_TEST_MANAGER_PREFS_NAME", 0)), SplitTestScheme())
    groups.forEach { (test, group) -> splitTests.saveVariant(test, group) }
}
