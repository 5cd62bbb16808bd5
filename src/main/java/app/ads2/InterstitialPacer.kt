/*
 * Decides whether an interstitial ad may be shown from three inputs: a stored block-until time, a
 * running count, and whether the sale manager offers interstitials. The block calls push the
 * stored time forward and reset the count to zero. recordShown and the game-type calls set or
 * raise the count.
 */
package app.ads2

import ads.AdSaleManager

class InterstitialPacer(
    private val repo: AdTimeRepository,
    private val adSaleManager: AdSaleManager
) {
    private var gameType: GameType = GameType.None
    private var shownCount: Int = 0

    private fun scheduleBlock(delayMs: Long) {
        val now = System.currentTimeMillis()
        // Delays stack on an active block: with a block ending at now+2 min, blockShort moves the
        // end to now+6 min.
        var blockTime = maxOf(repo.blockedUntil, now)
        blockTime += delayMs
        repo.blockedUntil = blockTime
    }

    fun canShowInterstitial(): Boolean {
        // In SNG games, a time within 60 s of the block end already counts as allowed.
        val forecast = if (gameType == GameType.Sng) 60 * 1000L else 0L
        val now = System.currentTimeMillis()
        val timeOk = (now + forecast) >= repo.blockedUntil
        val enoughShown = shownCount >= MIN_AD_COUNT
        val typeOk = adSaleManager.adTypes.contains(AdSaleManager.AdType.INTERSTITIAL)
        return typeOk && timeOk && enoughShown
    }

    fun onTalroTix() {
        gameType = GameType.Cash
        shownCount = 0
    }

    fun onSngGame() {
        gameType = GameType.Sng
        shownCount = MIN_AD_COUNT / 2
    }

    fun recordShown() {
        shownCount++
    }

    fun blockShort() {
        scheduleBlock(SHORT_DELAY_MS)
        shownCount = 0
    }

    fun raiseShownCount() {
        shownCount = maxOf(shownCount, MIN_AD_COUNT / 3)
    }

    fun blockLong() {
        scheduleBlock(LONG_DELAY_MS)
        shownCount = 0
    }

    private enum class GameType {
        None, Cash, Sng
    }

    private companion object {
        private const val MIN_AD_COUNT = 8
        private const val SHORT_DELAY_MS = 4 * 60 * 1000L
        private const val LONG_DELAY_MS = 2 * SHORT_DELAY_MS
    }
}
