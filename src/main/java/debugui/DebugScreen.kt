/*
 * Always points at TestActivity, and DebugTools starts whatever class this reports.
 */
package debugui

import android.app.Activity
import com.dorvato.poker.presentation.util.TestActivity

/** The debug screen of the settings' debug actions: the test activity. */
class DebugScreen {
    val activityClass: Class<out Activity> = TestActivity::class.java
}
