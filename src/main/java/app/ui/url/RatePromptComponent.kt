/*
 * Fires a VIEW intent for the parsed URL; if no app handles it, startActivity throws
 * ActivityNotFoundException to the caller.
 */
package app.ui.url

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens a web page in the device's browser, from the given activity. */
class RatePromptComponent(private val activity: Activity) : UrlOpener {
    override fun open(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
