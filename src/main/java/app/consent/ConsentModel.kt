/*
 * Reads and changes the consent state, runs the consent request and notifies listeners; snapshot
 * is isConsentGiven under another name.
 */
package app.consent

/**
 * The player's consent to the privacy policy, asked on the first start. Ready (and set) once the
 * player has given it; listeners hear each change.
 */
interface ConsentModel {
    fun isConsentReady(): Boolean

    fun isConsentSet(): Boolean

    fun isConsentGiven(): Boolean

    fun giveConsent()

    /** Takes the consent back: the next start asks for it again. */
    fun withdrawConsent()

    fun getUrl(): String

    /** Calls the listener's onConsentReady once consent is given, or onConsentDismissed. */
    fun requestConsent(listener: Listener)

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /** The consent as the ad SDK takes it. */
    fun snapshot() = isConsentGiven()

    /**
     * All three callbacks default to empty bodies, so a listener overrides only what it needs. In
     * onConsentStateChanged the value may be null and must be handled.
     */
    interface Listener {
        fun onConsentReady() {}

        fun onConsentDismissed() {}

        fun onConsentStateChanged(consentChanged: Boolean, value: Boolean?) {}
    }
}
