/*
 * A single entry point for activity results; handleActivityResult ignores every request code,
 * result code and intent, null data included.
 */
package activityresult

import android.content.Intent

/**
 * Receives the results of activities that the game screen started. No screen of the app starts
 * one for a result, so there is nothing to hand them to.
 */
class OnActivityResultHandlerManager {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
