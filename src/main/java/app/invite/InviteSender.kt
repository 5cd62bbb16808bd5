/*
 * Invite sharing: ShareInviteSender wraps the link in an ACTION_SEND text intent and shows the
 * system chooser, so the player picks the app that sends it.
 */
package app.invite

import android.app.Activity
import android.content.Intent

/** Shares an invite link with the player's friends. */
interface InviteSender {
    fun sendLink(link: String)
}

/**
 * Hands the link to the system share sheet as plain text.
 */
class ShareInviteSender(private val activity: Activity) : InviteSender {
    override fun sendLink(link: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
