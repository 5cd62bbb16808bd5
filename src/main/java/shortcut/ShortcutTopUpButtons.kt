/*
 * Keeps a top-up shortcut button and its hint in step with two inputs, the offered boosts and an
 * enabled flag. Each setter stores its input and calls refresh, which shows, rebinds or hides
 * both. A click is turned back into the first TopUpBoost in the current list and passed to the
 * listener.
 */
package shortcut

import android.view.View
import boost.Boost
import boost.TopUpBoost
import com.dorvato.poker.presentation.gameview.newway.TopUpChipsShortcutButton
import com.dorvato.poker.presentation.gameview.newway.TopUpChipsShortcutButtonController
import viewstate.BotGameState

/**
 * The top-up shortcut that the table offers while the hero is still in the hand: a pulsing button
 * with its hint, shown while hints are enabled and a top-up boost is on offer.
 */
class ShortcutTopUpButtons(hint: View, button: TopUpChipsShortcutButton) {

    interface Listener {
        fun onShortcutBoost(boost: Boost)
    }

    enum class Style { LIGHT, DARK }

    private val hintState = BotGameState(hint)
    private val buttonController = TopUpChipsShortcutButtonController(button)
    private var listener: Listener? = null
    private var boosts = emptyList<Boost>()
    private var enabled = false
    /**
     * Records whether the button and hint are up, so that refresh animates only on a change and
     * not on every call.
     */
    private var shown = false

    init {
        // The hint starts hidden without animation, so the first refresh that shows the button can
        // fade the hint in.
        hintState.hide(false)
        buttonController.setListener(object : TopUpChipsShortcutButtonController.Listener {
            override fun onTopUpClicked() {
                // The boost is looked up at click time. If setBoosts has since removed every
                // TopUpBoost, a click does nothing.
                boosts.firstOrNull { it is TopUpBoost }?.let { listener?.onShortcutBoost(it) }
            }
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setTheme(style: Style) {
        buttonController.setTheme(
            when (style) {
                Style.LIGHT -> TopUpChipsShortcutButtonController.Theme.LIGHT
                Style.DARK -> TopUpChipsShortcutButtonController.Theme.DARK
            }
        )
    }

    fun setBoosts(boosts: List<Boost>) {
        this.boosts = boosts
        refresh()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        refresh()
    }

    /**
     * Clears only the enabled flag and keeps the boosts, so a later setEnabled(true) shows the
     * button again at once.
     */
    fun reset() {
        enabled = false
        refresh()
    }

    private fun refresh() {
        // Only the first TopUpBoost counts. For example, boosts [other, topUpA, topUpB] bind
        // topUpA.
        val boost = boosts.firstOrNull { it is TopUpBoost } as TopUpBoost?
        if (enabled && boost != null) {
            // The boost is rebound on every refresh while the button is shown, so a changed boost
            // reaches the button without hiding it.
            buttonController.bindBoost(boost)
            if (!shown) {
                buttonController.showButton()
                hintState.show(true)
                shown = true
            }
        } else if (shown) {
            buttonController.resetButton()
            hintState.hide(true)
            shown = false
        }
    }
}
