/*
 * Implementers supply the five abstract steps. Four event methods forward to one step each by
 * default, and onBackClick has no default, so every implementation must write it.
 */
package app.presentation

/**
 * The privacy settings screen's actions. The screen's clicks map onto the presenter's steps: the
 * policy link opens the policy, decline asks for confirmation, a confirmed withdrawal completes the
 * flow, accept and back leave the screen.
 */
interface PrivacySettingsPresenter {
    fun openUrl()

    fun refreshView()

    fun onBackClick()

    fun completeFlow()

    fun goBack()

    fun onPrivacyPolicyTouch() = openUrl()

    fun onDeclineClick() = refreshView()

    fun onConsentWithdrawConfirm() = completeFlow()

    fun onAcceptClick() = goBack()
}
