/*
 * One shared instance keeps the application context, never an activity, so it can outlive screens.
 * Each open starts the screen's activity with FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting from a non-activity context.
 */
package debug

import android.content.Context
import android.content.Intent
import debugui.DebugScreen

/**
 * Opens debug screens over the application context it was given at the app's start; before that
 * it has nothing to start them from and opens nothing.
 */
class DebugTools private constructor() {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun open(screen: DebugScreen) {
        val context = context ?: return
        context.startActivity(Intent(context, screen.activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        val instance = DebugTools()
    }
}
