/*
 * What the rate prompt's presenter can ask of its screen: show an error, or close.
 */
package app.ratedialog

/** The consent dialog (RatePromptFragment). */
interface RatePromptView {
    fun showError()

    fun finishActivity()

    fun close()
}
