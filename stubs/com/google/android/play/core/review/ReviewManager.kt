// Stand-in for Google Play In-App Review (not served by any registry). There is no store on this
// machine: a review flow is granted at once and launching it shows nothing; the caller's listeners
// still run, in the order the real API runs them.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context

/** Handle for one granted review flow. */
class ReviewInfo internal constructor()

/** The result of a review call; listeners added after completion run at once. */
class ReviewTask<T> internal constructor(private val value: T?, val isSuccessful: Boolean) {
    val result: T
        get() = value ?: throw IllegalStateException("task failed")

    fun addOnCompleteListener(listener: (ReviewTask<T>) -> Unit): ReviewTask<T> {
        // The listener runs at once on the calling thread, whereas Play's Task listeners are
        // posted to the main thread.
        listener(this)
        return this
    }
}

class ReviewManager internal constructor(private val context: Context) {
    fun requestReviewFlow(): ReviewTask<ReviewInfo> = ReviewTask(ReviewInfo(), true)

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): ReviewTask<Unit> = ReviewTask(Unit, true)
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = ReviewManager(context.applicationContext ?: context)
}
