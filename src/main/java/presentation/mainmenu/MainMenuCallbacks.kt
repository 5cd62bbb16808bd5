/*
 * The interface has two layers: twenty-two abstract presenter steps, and default click and
 * lifecycle names that forward to them, so an implementer writes only the steps. Several buttons
 * share a step, so a change to that step reaches all of them, while overriding a default separates
 * one button. onStop is the one default that forwards nowhere.
 */
package presentation.mainmenu

import app.prize.SngDescriptor

/**
 * The main menu's actions. MainMenuFragment calls the click and lifecycle names; each hands on to
 * the presenter's step.
 */
interface MainMenuCallbacks {
    fun onPlayNowClick()

    fun shareWithFriends()

    fun showLowTierRoulette()

    fun showHighTierRoulette()

    fun onDescriptorChosen(descriptor: SngDescriptor)

    fun onMainShopOpened()

    fun onChipShopOpened()

    fun onRouletteClosed()

    fun onAdSaleRequested()

    fun hideCytaZaBadge()

    fun showMainMenuOffer()

    fun showTimedBonus()

    fun onWatchVideoFinished()

    fun onNeedMoreChipsShown()

    fun onRewardsRefreshed()

    fun onRewardsUpdatedAgain()

    fun onShopStateChanged()

    fun onTicketsUpdated(time: Long)

    fun onProgressUpdated(amount: Int, progress: Long)

    /**
     * Abstract, unlike onStart and onStop, so every implementer handles resume and destroy itself.
     */
    fun onResume()

    fun onBackClick()

    fun onDestroy()

    /** Each start re-reads which videos the menu offers. */
    fun onStart() = onShopStateChanged()

    fun onStop() {}

    /** The play button. */
    fun onInfoClick() = onPlayNowClick()

    /** A row of the SNG list. */
    fun onSelected(descriptor: SngDescriptor) = onDescriptorChosen(descriptor)

    fun onTournamentsClick() = showHighTierRoulette()

    /** The cash tables. */
    fun onSecondaryClick() = showLowTierRoulette()

    /**
     * The money shop button and the money balance both open the chip shop, while the gold balance
     * opens the main shop.
     */
    fun onMoneyShopClick() = onChipShopOpened()

    fun onMoneyBalanceClick() = onChipShopOpened()

    fun onGoldBalanceClick() = onMainShopOpened()

    fun onFreeChipsClick() = showMainMenuOffer()

    fun onGoldRewardVideoClick() = showTimedBonus()

    fun onSettingsClick() = onRouletteClosed()

    fun onWheelClick() = onNeedMoreChipsShown()

    /** The statistics, the avatar and the profile button open the summary. */
    fun onStatsClick() = onWatchVideoFinished()

    fun onAvatarClick() = onWatchVideoFinished()

    fun onSoundClick() = onWatchVideoFinished()

    fun onShareMarkHidden() = shareWithFriends()
}
