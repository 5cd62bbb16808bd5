/*
 * Packs an IntentSenderRequest into an Intent with fixed action and extra keys, and returns the
 * result code and data as an ActivityResult. Whatever launches the Intent must recognise this
 * action and read the request back.
 */
package app.activityresult

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract as ResultContract
import androidx.activity.result.IntentSenderRequest

class StartIntentSenderContract : ResultContract<IntentSenderRequest, ActivityResult>() {

    override fun createIntent(context: Context, input: IntentSenderRequest): Intent {
        // The request is not launched here; it rides along as a Parcelable extra under
        // EXTRA_INTENT_SENDER_REQUEST.
        return Intent(ACTION_INTENT_SENDER_REQUEST)
            .putExtra(EXTRA_INTENT_SENDER_REQUEST, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object {
        const val ACTION_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"

        const val EXTRA_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST"
    }
}
