/*
 * refresh has no screen logic of its own; it forwards to showWithdrawDialog.
 */
package app.privacy.settings

/** The privacy settings screen as its presenter drives it. */
interface PrivacySettingsView {
    fun showWithdrawDialog()

    /** Brings up the confirmation of a consent withdrawal. */
    fun refresh() = showWithdrawDialog()
}
