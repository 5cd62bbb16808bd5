/*
 * Implementers write the thirteen abstract members. The defaults route each dialog click to one of
 * them, so overriding a default changes that row alone while the others keep their routes.
 */
package poker.settings

/**
 * What the settings dialog's rows do. The dialog calls the click names; each one hands on to the
 * presenter's action.
 */
interface SettingsActions {
    fun onVibrationChanged(enabled: Boolean)

    fun onSoundToggled(enabled: Boolean)

    fun onClose()

    fun onReportBug()

    fun onDestroy()

    fun onContactSupport()

    fun onOpenTerms()

    fun onPrivacyPolicy()

    fun onRateClicked()

    fun onBuyPremium()

    fun onCrashForDebug()

    fun onOpenDebugScreen()

    fun onGrantDebugMoney()

    /**
     * Back does what the close row does.
     */
    fun onBackClick() = onClose()

    fun onSoundSwitchChanged(enabled: Boolean) = onVibrationChanged(enabled)

    fun onWinningCombinationsClick() = onOpenTerms()

    fun onBuyItemsClick() = onContactSupport()

    fun onSocialMediaClick() = onPrivacyPolicy()

    fun onSurveyClick() = onReportBug()

    fun onRateClick() = onRateClicked()

    fun onRemoveAdsClick() = onBuyPremium()

    fun onResetClick() = onGrantDebugMoney()

    fun onChangeRulesClick() = onOpenDebugScreen()

    /**
     * The debug crash row maps straight to onCrashForDebug.
     */
    fun onDebugCrashClick() = onCrashForDebug()
}
