/*
 * Drives a TopUpChipsShortcutButton through a BotGameState, calling its hide, show and setOnClick,
 * and fills it from a TopUpBoost: the price becomes the amount, with a gift icon when free and a
 * video icon otherwise. Showing also starts the button's pulse and resetting stops it, while this
 * controller's own Theme maps one-to-one onto the button's Theme.
 */
package com.dorvato.poker.presentation.gameview.newway

import boost.TopUpBoost
import viewstate.BotGameState

class TopUpChipsShortcutButtonController(private val topUpChipsShortcutButton: TopUpChipsShortcutButton) {

    interface Listener {
        fun onTopUpClicked()
    }

    enum class Theme {
        LIGHT,
        DARK
    }

    private val visibilityHelper: BotGameState
    private var listener: Listener? = null

    init {
        visibilityHelper = BotGameState(topUpChipsShortcutButton)
        visibilityHelper.hide(false)
        visibilityHelper.setOnClick { listener?.onTopUpClicked() }
    }

    fun resetButton() {
        visibilityHelper.hide(true)
        topUpChipsShortcutButton.setPulsing(false)
    }

    fun bindBoost(boost: TopUpBoost) {
        topUpChipsShortcutButton.setMoney(boost.price)
        topUpChipsShortcutButton.setMode(
            when {
                boost.free -> TopUpChipsShortcutButton.Mode.GIFT
                else -> TopUpChipsShortcutButton.Mode.VIDEO
            }
        )
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setTheme(theme: Theme) {
        when (theme) {
            Theme.LIGHT -> topUpChipsShortcutButton.setTheme(TopUpChipsShortcutButton.Theme.LIGHT)
            Theme.DARK -> topUpChipsShortcutButton.setTheme(TopUpChipsShortcutButton.Theme.DARK)
            else -> error("")
        }
    }

    fun showButton() {
        visibilityHelper.show(true)
        // Each call restarts the pulse, because setPulsing cancels the old animator and begins a
        // new one with its initial delay.
        topUpChipsShortcutButton.setPulsing(true)
    }

}
