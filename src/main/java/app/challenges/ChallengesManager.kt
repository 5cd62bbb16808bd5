/*
 * Tracks daily counts of played and winning hands, and grants a money reward when either count
 * reaches one of its fixed milestones. The counters live in ChallengesRepo and are reset whenever
 * the day of year differs from the stored day, which is checked at construction and again on each
 * hand. Each reward is raised by the level bonus percent and rounded. It is then credited through
 * MoneyGranter and announced to the registered listeners.
 */
package app.challenges

import android.icu.util.Calendar
import android.util.Log
import app.debug.DebugUtils
import app.level.LevelManager
import app.reward.MoneyGranter
import app.ui2.roundAmount

class ChallengesManager(
    private val repo: ChallengesRepo,
    private val levelManager: LevelManager,
    private val rewardModel: MoneyGranter
) {
    private companion object {
        /**
         * The bonus is computed on whole hundreds only: 7000 at 10 percent gives 70 * 10 = 700, so
         * 7700, while 150 at 10 percent adds just 10.
         */
        private fun applyBonus(amount: Long, percent: Int) = amount + (amount / 100) * percent

        private val todayOfYear: Int
            get() = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

        /**
         * Only an exact milestone count yields a reward; every other count maps to 0, which
         * onHandPlayed treats as no challenge completed.
         */
        private fun winHandsReward(handsCount: Int): Long {
            return when (handsCount) {
                5 -> 7000
                10 -> 15000
                25 -> 25000
                50 -> 40000
                100 -> 80000
                250 -> 150000
                500 -> 250000
                1000 -> 400000
                2500 -> 600000
                else -> 0
            }
        }

        private fun totalHandsReward(handsCount: Int): Long {
            return when (handsCount) {
                10 -> 5000
                30 -> 10000
                100 -> 20000
                300 -> 50000
                1000 -> 100000
                3000 -> 200000
                10000 -> 350000
                else -> 0
            }
        }
    }

    interface ChallengeListener {
        fun onChallengeCompleted(challenge: Challenge, amount: Long)
    }

    /**
     * Read once at construction; when false, onHandPlayed returns at once and skips even the day
     * check, so the counters stay untouched.
     */
    private val enabled: Boolean =
        DebugUtils.getValueForTestGroup(
            "CHALLENGES_137_TEST_NAME", mapOf(
                "ENABLED" to true,
                "CONTROL" to false
            ), false
        ) as Boolean
    private val listeners = mutableListOf<ChallengeListener>()

    init {
        checkDay()
    }

    sealed interface Challenge
    data class WinHandsChallenge(val handsCount: Int) : Challenge
    data class TotalHandsChallenge(val handsCount: Int) : Challenge

    private fun checkDay() {
        val day = todayOfYear
        if (day != repo.day) {
            repo.winHands = 0
            repo.totalHands = 0
            repo.day = day
        }
    }

    fun addListener(listener: ChallengeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ChallengeListener) {
        listeners.remove(listener)
    }

    fun onHandPlayed(payout: Long) {
        if (!enabled) {
            return
        }

        Log.i("ChallengesManager", "handleHand: ${repo.totalHands}, ${repo.winHands}")
        checkDay()

        // The total counter rises on every hand, so one winning hand can complete both challenges
        // in the same call, with the win challenge first: the 10th hand that is also the 5th win
        // pays 7000 and then 5000, each before bonus.
        repo.totalHands++
        if (payout > 0) {
            repo.winHands++
            val reward = winHandsReward(repo.winHands)
            if (reward != 0L) {
                val amount = applyBonus(reward, levelManager.bonusPercent()).roundAmount()
                rewardModel.addMoney(amount)
                listeners.forEach { it.onChallengeCompleted(WinHandsChallenge(repo.winHands), amount) }
            }
        }

        val reward = totalHandsReward(repo.totalHands)
        if (reward != 0L) {
            val amount = applyBonus(reward, levelManager.bonusPercent()).roundAmount()
            rewardModel.addMoney(amount)
            listeners.forEach { it.onChallengeCompleted(TotalHandsChallenge(repo.totalHands), amount) }
        }
    }
}
