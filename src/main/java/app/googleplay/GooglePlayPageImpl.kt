/*
 * Tries the store app's market URI first and falls back to the web listing; both are built from
 * the running package name, so each build opens its own listing.
 */
package app.googleplay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the store app on this package's page, or the store's web page when no store app is there.
 */
class GooglePlayPageImpl(private val activity: Activity) : GooglePlayPage {
    override fun open() {
        val packageName = activity.packageName
        try {
            // ActivityNotFoundException here means no app handles the market scheme, which sends
            // control to the web URL below.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            try {
                // If no app handles the web URL either, the inner catch ends open without showing
                // anything or throwing.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
