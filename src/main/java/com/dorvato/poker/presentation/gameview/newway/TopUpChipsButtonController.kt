package com.dorvato.poker.presentation.gameview.newway

import boost.TopUpBoost
import viewstate.BotGameState

/**
 * Drives a TopUpChipsButton through a BotGameState, calling its hide, show and setOnClick, and
 * fills the button from a TopUpBoost: the price becomes the amount, with a gift icon when free and
 * a video icon otherwise. The button is hidden at construction.
 */
class TopUpChipsButtonController(private val topUpChipsButton: TopUpChipsButton) {

    interface Listener {
        fun onTopUpClicked()
    }

    private val visibilityHelper: BotGameState
    private var listener: Listener? = null

    init {
        visibilityHelper = BotGameState(topUpChipsButton)
        visibilityHelper.hide(false)
        // The listener is read when the click happens, so setting it after construction still
        // works; with none set, clicks do nothing.
        visibilityHelper.setOnClick { listener?.onTopUpClicked() }
    }

    fun resetButton() {
        visibilityHelper.hide(true)
    }

    fun bindBoost(boost: TopUpBoost) {
        topUpChipsButton.setMoney(boost.price)
        topUpChipsButton.setMode(
            when {
                boost.free -> TopUpChipsButton.Mode.GIFT
                else -> TopUpChipsButton.Mode.VIDEO
            }
        )
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun refreshButton() {
        visibilityHelper.show(true)
    }

}
