/*
 * Declares the single injection entry point for the simple rate dialog.
 */
package app.rate

import app.simplerate.SimpleRateDialog

/** Injects the simple rate dialog with its presenter. */
interface SimpleRateDialogComponent {
    fun inject(dialog: SimpleRateDialog)
}
