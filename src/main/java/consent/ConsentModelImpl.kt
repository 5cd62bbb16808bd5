/*
 * Every consent query reduces to the single flag stored in PolicyAcceptance. requestConsent
 * answers at once if the flag is set, and otherwise stores the listener as the one requester, so a
 * second call before consent replaces the first. giveConsent stores the flag, calls and forgets
 * the requester, then notifies a copy of the listener list, so a listener may remove itself during
 * its callback.
 */
package consent

import app.consent.ConsentModel
import app.policy.PolicyAcceptance

/**
 * Consent is the accepted privacy policy: ready once the player accepts it in the consent dialog.
 * The listener of requestConsent (the app, which then builds its services) hears it first, then
 * the other listeners (the splash screen, which then opens the game).
 */
class ConsentModelImpl(private val policyAcceptance: PolicyAcceptance) : ConsentModel {
    private val listeners = mutableListOf<ConsentModel.Listener>()
    private var requester: ConsentModel.Listener? = null

    override fun isConsentReady() = policyAcceptance.isPolicyAccepted()

    override fun isConsentSet() = isConsentReady()

    override fun isConsentGiven() = isConsentReady()

    override fun giveConsent() {
        policyAcceptance.setPolicyAccepted(true)
        requester?.onConsentReady()
        requester = null
        listeners.toList().forEach { it.onConsentReady() }
    }

    /**
     * Withdrawing only clears the flag; no listener hears about it.
     */
    override fun withdrawConsent() = policyAcceptance.setPolicyAccepted(false)

    override fun getUrl() = PRIVACY_POLICY_URL

    override fun requestConsent(listener: ConsentModel.Listener) {
        if (isConsentReady()) listener.onConsentReady() else requester = listener
    }

    override fun addListener(listener: ConsentModel.Listener) {
        // A listener added twice is kept once and therefore hears each consent once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: ConsentModel.Listener) {
        listeners.remove(listener)
    }

    private companion object {
        // Placeholder address of the policy page: the first commit does not hold the real one.
        const val PRIVACY_POLICY_URL = "https://example.com/privacy-policy"
    }
}
