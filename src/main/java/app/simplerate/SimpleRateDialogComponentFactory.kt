/*
 * The dialog passes itself as the view and gets back the component built around it.
 */
package app.simplerate

import app.rate.SimpleRateDialogComponent

/** The simple rate dialog's host (the main menu) builds the dialog's component. */
interface SimpleRateDialogComponentFactory {
    fun createSimpleRateDialogComponent(view: SimpleRateView): SimpleRateDialogComponent
}
