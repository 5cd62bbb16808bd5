package app.rating3

import android.app.Activity
import app.rating.RateModel
import com.google.android.play.core.review.ReviewManagerFactory

// Uses Google Play's In-app review API to prompt user
// to rate the app. No prompt is made once the app is rated.
class RatePrompt(
    private val activity: Activity,
    rateModel: RateModel
) {
    fun requestReview() {
        val manager = reviewManager ?: return
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener

            // Re-reads the property, so calling release() before the request completes skips the
            // launch.
            reviewManager?.launchReviewFlow(activity, task.result)
        }
    }

    fun release() {
        reviewManager = null
    }

    /**
     * Null once the app is rated, so requestReview returns without prompting.
     */
    private var reviewManager = when {
        rateModel.isRated -> null
        else -> ReviewManagerFactory.create(activity)
    }
}
