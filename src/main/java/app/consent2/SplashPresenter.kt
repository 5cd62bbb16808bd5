/*
 * fromNotification is nullable, so implementations must handle a missing value as well as true and
 * false.
 */
package app.consent2

/** The splash screen's presenter: it opens the game once consent is there, else asks for it. */
interface SplashPresenter {
    fun onCreate(restored: Boolean, fromNotification: Boolean?)

    fun onBackPressed()

    fun onDestroy()
}
