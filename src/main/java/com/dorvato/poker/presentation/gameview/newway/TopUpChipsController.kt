/*
 * Coordinates the next-deal button and the top-up chips button over a list of boosts. The
 * controller keeps its own SHOW or HIDE state so repeated show or hide calls return early, and
 * setBoosts only stores the list while hidden so the next show binds it. Clicks on next deal
 * report onNextDeal, and clicks on the top-up button report the first TopUpBoost in the stored
 * list.
 */
package com.dorvato.poker.presentation.gameview.newway

import android.view.View
import boost.Boost
import boost.TopUpBoost
import viewstate.BotGameState

class TopUpChipsController(nextDealButton: View, topUpChipsButton: TopUpChipsButton) {

    interface Listener {
        fun onNextDeal()
        fun onBoostSelected(boost: Boost)
    }

    private val nextDealController: BotGameState
    private val topUpController: TopUpChipsButtonController

    private var visibility = Visibility.HIDE
    private var boosts = emptyList<Boost>()
    private var listener: Listener? = null

    init {
        nextDealController = BotGameState(nextDealButton)
        topUpController = TopUpChipsButtonController(topUpChipsButton)
        nextDealController.hide(false)
        topUpController.resetButton()
        nextDealController.setOnClick { listener?.onNextDeal() }
        topUpController.setListener(object : TopUpChipsButtonController.Listener {
            override fun onTopUpClicked() {
                listener?.onBoostSelected(boosts.first { it is TopUpBoost })
            }
        })
    }

    private fun showBoost(boost: Boost) {
        // Only top-up boosts are handled; any other Boost makes error throw IllegalStateException,
        // which also stops setBoosts before it stores the new list.
        if (boost is TopUpBoost) {
            topUpController.refreshButton()
            topUpController.bindBoost(boost)
        } else error("")
    }

    fun hide() {
        if (visibility == Visibility.HIDE) return
        nextDealController.hide(true)
        topUpController.resetButton()
        visibility = Visibility.HIDE
    }

    fun setBoosts(boosts: List<Boost>) {
        // An equal list, with the same elements in the same order, is ignored, so re-sending
        // unchanged boosts neither rebinds nor resets the button.
        if (this.boosts == boosts) return
        if (visibility == Visibility.SHOW) {
            boosts.forEach { showBoost(it) }
            // no top-up boost offered any more: take the button away
            if (boosts.firstOrNull { it is TopUpBoost } == null) {
                topUpController.resetButton()
            }
        }
        this.boosts = boosts
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        if (visibility == Visibility.SHOW) return
        nextDealController.show(true)
        boosts.forEach { showBoost(it) }
        visibility = Visibility.SHOW
    }

    private enum class Visibility {
        SHOW,
        HIDE
    }

}
