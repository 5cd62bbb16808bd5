package app.consent

/** The consent dialog's presenter (ConsentPresenter). */
interface RatePromptPresenter {
    /** Back pressed: the first time a hint, then the app closes. */
    fun onShow()

    /** Opens the privacy policy. */
    fun openUrl()

    /** Gives consent and closes the dialog. */
    fun onAccept()
}
