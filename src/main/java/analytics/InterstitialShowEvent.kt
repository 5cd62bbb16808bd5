/*
 * An analytics event with a fixed name and no parameters, so getExtras always returns null.
 */
package analytics

import android.os.Bundle
import task.Task2

/** An interstitial was shown. */
class InterstitialShowEvent : Task2 {
    override fun getExtras(): Bundle? = null

    override fun getName() = "interstitial_show"
}
