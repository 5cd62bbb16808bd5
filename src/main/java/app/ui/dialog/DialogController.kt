/*
 * On start, it closes the activity's task and ends the process; on stop, it dismisses the dialog
 * fragment.
 */
package app.ui.dialog

import android.app.Activity
import androidx.fragment.app.DialogFragment
import kotlin.system.exitProcess

class DialogController(
    private val activity: Activity,
    private val fragment: DialogFragment,
) : Pausable {
    override fun onStart() {
        activity.finishAffinity()
        exitProcess(0)
    }

    override fun onStop() {
        fragment.dismissAllowingStateLoss()
    }
}
