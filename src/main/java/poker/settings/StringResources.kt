/*
 * Each getter takes no argument and returns one finished String for the presenter.
 */
package poker.settings

/** The texts the settings presenter puts into its e-mails and links. */
interface StringResources {
    fun getPremiumTitle(): String

    fun getPrivacyTitle(): String

    fun getSupportText(): String

    fun getPremiumPriceText(): String

    fun getCloseText(): String
}
