/*
 * Decides whether to show a rate prompt through a small state machine over RateState. The first
 * tryConsumeRatePrompt moves None to Idle, onGameStarted moves Idle to InGame with the current
 * chip count, and the next tryConsumeRatePrompt returns to Idle. That call answers true only if
 * enough time and sessions have passed, any available ad sale is active, and chips grew since the
 * game started. markRated and markRatingShown park the state in Initial, which no method leaves.
 */
package app.rating

import ads.AdSaleManager
import app.chips.MoneyHolder
import app.crash.CrashReporter
import app.media.Playback
import app.session.SessionTracker

class RatePromptManager(
    private val repo: RateStateRepository,
    private val rateBaseRulesModel: RateBaseRules,
    private val sessionTracker: SessionTracker,
    private val statisticsManager: Playback,
    private val moneyHolder: MoneyHolder,
    private val adSaleManager: AdSaleManager,
) : RateModel {
    /**
     * Starts in None only when no prompt was shown yet and the app is unrated, and otherwise in
     * Initial.
     */
    private var state: RateState = if (repo.getDialogShowTime() == -1L && !repo.isRated()) None else Initial

    override val isInitialState: Boolean
        get() = state == Initial

    override val isAdSaleActive: Boolean
        get() = adSaleManager.isActive()

    override val isRated: Boolean
        get() = repo.isRated()

    override val shouldShowRate: Boolean
        get() {
            val localState = state
            // Same check as tryConsumeRatePrompt but without changing state, so it can be read any
            // number of times.
            return localState is InGame &&
                isRateConditionMet() &&
                isGreaterThan(localState.startTime, moneyHolder.getMoney())
        }

    override fun tryConsumeRatePrompt(): Boolean {
        return when (val localState = state) {
            is Idle -> false
            is InGame -> {
                state = Idle
                isRateConditionMet() && isGreaterThan(
                    localState.startTime,
                    moneyHolder.getMoney()
                )
            }

            is Initial -> false
            is None -> {
                // From None the first call only moves to Idle, so a prompt can come no earlier
                // than after the next started game.
                state = Idle
                false
            }
        }
    }

    private fun isRateConditionMet(): Boolean {
        // Each condition is only evaluated when the previous one holds
        return System.currentTimeMillis() - sessionTracker.getStartTime() >= rateBaseRulesModel.getMinPeriod() &&
            sessionTracker.sessionCount() >= rateBaseRulesModel.getMinSessionCount() &&
            (!adSaleManager.isAvailable() || adSaleManager.isActive())
    }

    /**
     * True when value2 exceeds value1. For example, a game started with 1000 chips passes when
     * 1500 are held now, but not when 1000 are held.
     */
    private fun isGreaterThan(value1: Long, value2: Long): Boolean {
        return value2 > value1
    }

    override fun markRated() {
        repo.setRated(true)
        state = Initial
    }

    override fun markRatingShown() {
        // Only the first showing is recorded; later calls keep the stored time and leave the state
        // unchanged.
        if (repo.getDialogShowTime() == -1L) {
            repo.setDialogShowTime(System.currentTimeMillis())
            state = Initial
        }
    }

    override fun onGameStarted() {
        val currentMoney = moneyHolder.getMoney()
        val theState = this.state
        if (theState is None) {
            CrashReporter.recordException(IllegalStateException("wrong state None"))
        } else if (theState is Idle) {
            state = InGame(currentMoney)
        } else if (theState is InGame) {
            CrashReporter.recordException(IllegalStateException("wrong state InGame"))
        } else if (theState !is Initial) {
            throw IllegalStateException("")
        }
    }
}
