package app.ui.url

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens a web address in the browser from the given activity; with no browser it does nothing.
 */
class RatePromptComponent(private val activity: Activity) : UrlOpener {
    override fun open(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
