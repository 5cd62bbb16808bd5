/*
 * Closing is the only thing the presenter can ask of the dialog.
 */
package app.simplerate

/** The simple rate dialog as its presenter drives it. */
interface SimpleRateView {
    fun close()
}
