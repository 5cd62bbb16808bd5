/*
 * Builds one SENDTO intent that carries the address both in the mailto URI and as EXTRA_EMAIL,
 * plus subject and text extras.
 */
package app.ui.email

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens a mail draft (mailto:) with the address, subject and body filled in; with no mail app it
 * does nothing.
 */
class EmailOpenerImpl(private val activity: Activity) : EmailOpener {
    override fun send(to: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        // A missing mail app throws ActivityNotFoundException, which is caught and dropped, so the
        // caller gets no sign that the draft never opened.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
