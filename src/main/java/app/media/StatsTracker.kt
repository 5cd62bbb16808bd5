/*
 * Records poker results in a metrics store and reads them back as win rates, hand counts and money
 * totals. recordSample takes one hand's result and updates totals shared by all rooms, then
 * cash-only or SNG-only values, then per-city values. recordEvent takes another result keyed by
 * game model, city and active streams, and the SNG getters read what it writes. Each smoothed
 * value is updated with its count as it stood before that count is raised, and listeners are told
 * afterwards. MoneyHolder changes are posted to a Handler to keep a highest-balance mark, and the
 * Playback overrides return raw store values.
 */
package app.media

import android.os.Handler
import app.ads.InternetChecker
import app.chips.MoneyHolder
import app.debug.Smoothing
import app.poker.HandComparator
import app.poker.HandComparison
import city.City
import app.debug.DebugTools
import poker.HandDescriptor
import task.BaseTask
import room.RoomType
import events.ChipEvent
import events.LossTask
import events.WinTask
import kotlin.math.abs

class StatsTracker(
    private val repo: Metrics,
    private val moneyHolder: MoneyHolder,
    private val internetChecker: InternetChecker
) : Playback, MoneyHolder.MoneyListener {

    /**
     * Registered through setListener, which refuses duplicates. recordSample calls onComplete and
     * then onProgress on each listener; recordEvent calls only onComplete.
     */
    private val listeners = mutableListOf<Playback.Listener>()
    /**
     * The no-argument Handler is bound to the Looper of the thread that builds this tracker, so
     * posted balance updates run on that thread.
     */
    private val handler: Handler = Handler()

    init {
        // Runs before registering as a listener, so the stored balance already covers current
        // money before any change is reported.
        updateMaxMoney()
        moneyHolder.addListener(this)
    }

    /**
     * Keeps a high-water mark that only rises: with 500 stored, money of 300 leaves 500, while
     * money of 800 stores 800.
     */
    private fun updateMaxMoney() {
        val money = moneyHolder.getMoney()
        if (money > repo.getBalance()) {
            repo.setBalance(money)
        }
    }

    fun getSngCount(gamePlayModel: String): Long {
        return repo.getLongNamed(gamePlayModel)
    }

    fun getSngTotalExpectedWinRate(): Float {
        return repo.getMultiplier()
    }

    fun getSngExpectedWinRate(gamePlayModel: String): Float {
        return repo.getRateByName(gamePlayModel)
    }

    fun getSngRealVsExpectedTotalWinRateDiff(): Float {
        // Smoothed impact score minus smoothed expected gain, both written by recordEvent; a
        // positive result means results beat expectation.
        return repo.getProgress() - repo.getMultiplier()
    }

    fun getSngRealVsExpectedWinRateDiff(gamePlayModel: String): Float {
        return repo.getFloatByName(gamePlayModel) - repo.getRateByName(gamePlayModel)
    }

    fun getSngWinRate(gamePlayModel: String): Float {
        return repo.getFloatByName(gamePlayModel)
    }

    val totalHandWinRate: Float
        get() {
            return repo.getAverage()
        }

    val realVsExpectedMoneyWin: Long
        get() = (repo.getExperience() - repo.getStartTime())

    override fun getPositionUs(): Long =
        repo.getPlayCount()

    override fun getState(): HandDescriptor? =
        repo.getStatus()

    override fun getDurationUs(): Long =
        repo.getBestWin()

    override fun getBufferedUs(): Long =
        repo.getBalance()

    override fun getSpeed(): Long =
        repo.getLevel()

    override fun getVolume(): Long =
        repo.getLastTime()

    override fun getBitrate(): Long =
        repo.getWinCount()

    override fun getLatencyUs(): Long =
        repo.getStreak()

    override fun pause() {
        // Only increments a stored counter; it does not stop anything.
        repo.setLastTime(repo.getLastTime() + 1);
    }

    override fun recordSample(
        logicGain: Long,
        actualProb: Long,
        expectedGain: Float,
        gamePlayModel: String,
        city: City, roomType: RoomType
    ) {
        // Money totals move only for cash hands. With actualProb 200 and expectedGain 0.5, the
        // expected total grows by 100; toLong drops any fraction toward zero.
        if (roomType == RoomType.CASH) {
            repo.setExperience(repo.getExperience() + logicGain)
            repo.setStartTime(repo.getStartTime() + (actualProb * expectedGain).toLong())
        }
        // Float division keeps fractions: logicGain 300 over actualProb 200 gives 1.5, not 1.
        val wr = logicGain / actualProb.toFloat()
        val newLastHandsWinRates = repo.getItems().toMutableList()
        newLastHandsWinRates.add(wr)
        // Holds a window of the 50 most recent hands; adding a 51st drops the oldest one.
        if (newLastHandsWinRates.size > 50) {
            newLastHandsWinRates.removeAt(0)
        }
        repo.setItems(newLastHandsWinRates.toList())
        // A rate of exactly zero counts as neither a win nor a loss, so classifyBet never sees
        // zero from here.
        if (wr > 0) {
            repo.setWinCount(repo.getWinCount() + 1)
            // Bucketed by absolute size, so 1.5 lands in MICRO and 25 in MEDIUM; wins and losses
            // are counted in separate tables.
            val betMagnitude = BetMagnitude.classifyBet(wr)
            repo.setSizeCount(
                betMagnitude,
                repo.getSizeCount(betMagnitude) + 1
            )
        } else if (wr < 0) {
            repo.setLossCount(repo.getLossCount() + 1)
            val betMagnitude = BetMagnitude.classifyBet(wr)
            repo.setLongForSize(
                betMagnitude,
                repo.getLongForSize(betMagnitude) + 1
            )
        }
        // Smoothed with the play count from before this hand, and the count is raised only
        // afterwards; swapping these steps would weight the new sample with the wrong count.
        repo.setAverage(
            Smoothing.smooth(
                repo.getAverage(),
                repo.getPlayCount(),
                wr
            )
        )
        repo.setPlayCount(repo.getPlayCount() + 1)
        // Room types other than CASH and SNG skip both branches but still update the shared totals
        // and the per-city values.
        when (roomType) {
            RoomType.CASH -> {
                // Ratio and factor are both smoothed with the same old cash count, which is raised
                // only after both are written.
                repo.setRatio(
                    Smoothing.smooth(
                        repo.getRatio(),
                        repo.getPlayTime(),
                        wr
                    )
                )

                repo.setFactor(
                    Smoothing.smooth(
                        repo.getFactor(),
                        repo.getPlayTime(),
                        expectedGain
                    )
                )
                repo.setPlayTime(repo.getPlayTime() + 1)
                // Per-model cash values both read the model's count before it is raised a few
                // steps below.
                repo.setRatioByName(
                    gamePlayModel,
                    Smoothing.smooth(
                        repo.getRatioByName(gamePlayModel),
                        repo.getLongByName(gamePlayModel),
                        wr
                    )
                )
                repo.setAverageByName(
                    gamePlayModel,
                    Smoothing.smooth(
                        repo.getAverageByName(gamePlayModel),
                        repo.getLongByName(gamePlayModel),
                        expectedGain
                    )
                )
                repo.setLongByName(
                    gamePlayModel,
                    repo.getLongByName(gamePlayModel) + 1
                )
            }
            RoomType.SNG -> {
                // SNG hands use their own total count and their own per-model count, separate from
                // the cash counters.
                repo.setRate(
                    Smoothing.smooth(
                        repo.getRate(),
                        repo.getTotalCount(),
                        wr
                    )
                )
                repo.setTotalCount(repo.getTotalCount() + 1)

                repo.setFloatNamed(
                    gamePlayModel,
                    Smoothing.smooth(
                        repo.getFloatNamed(gamePlayModel),
                        repo.getLongValue(gamePlayModel),
                        wr
                    )
                )
                repo.setLongValue(
                    gamePlayModel,
                    repo.getLongValue(gamePlayModel) + 1
                )
            }
        }
        // Keyed by room type and city together, so the same city keeps separate figures for cash
        // and SNG.
        repo.setFloatScore(
            roomType, city,
            Smoothing.smooth(
                repo.getFloatScore(roomType, city),
                repo.getScore(roomType, city),
                wr
            )
        )
        repo.setScore(
            roomType, city,
            repo.getScore(roomType, city) + 1
        )


        /**
         * update listeners
         */
        listeners.forEach { it.onComplete() }

        listeners.forEach {
            // Passes the count already including this hand.
            it.onProgress(repo.getPlayCount())
        }

        // Fires only when the hand count equals one of the listed chip values, such as the 10th or
        // 250th hand; it reports whether this hand won and whether the overall average is above
        // zero.
        if (BetMagnitude.isChipValue(repo.getPlayCount())) {
            val chipEvent = ChipEvent(repo.getPlayCount(), wr > 0, repo.getAverage() > 0)
            DebugTools.sink.send(chipEvent)
        }

        // Sends one win or loss task at most: it needs at least 10 hands and a rate beyond plus or
        // minus 1, and the active flag set here is never cleared in this class.
        if (repo.getPlayCount() >= 10 &&
            abs(wr) > 1f &&
            !repo.isActive()
        ) {
            val taskResult: BaseTask =
                (if (wr > 0) WinTask() else LossTask())
            DebugTools.sink.send(taskResult)
            repo.setActive(true)
        }

    }

    override fun seekTo(positionUs: Long) {
        // Keeps only the largest value ever passed in.
        if (positionUs > repo.getBestWin()) {
            repo.setBestWin(positionUs)
        }
    }

    override fun setListener(listener: Playback.Listener) {
        // A listener that is already registered makes check throw IllegalStateException.
        check(listener !in listeners)
        listeners.add(listener)
    }

    /**
     * Stores the new hand only when none is stored yet or when compare returns FIRST for it; ties
     * and every other result keep the stored hand.
     */
    override fun setState(handDescriptor: HandDescriptor) {
        val otherStatus = repo.getStatus()
        if (otherStatus != null) {
            val comparison = HandComparator.compare(handDescriptor.combination, otherStatus.combination)
            if (comparison == HandComparison.FIRST) {
                repo.setStatus(handDescriptor)
            }
        } else {
            repo.setStatus(handDescriptor)
        }
    }

    override fun recordEvent(logicGain: Long, actualProb: Long, expectedGain: Float, gamePlayModel: String, city: City, activeStreams: Int) {
        // The streak rises only when exactly one stream is active.
        if (activeStreams == 1) {
            repo.setStreak(repo.getStreak() + 1);
        }
        // Unlike recordSample, this adds net gain, with actualProb subtracted first.
        repo.setExperience(repo.getExperience() + logicGain - actualProb);
        repo.setStartTime(repo.getStartTime() + (actualProb * expectedGain).toLong());

        // Net gain relative to actualProb: logicGain 300 with actualProb 100 gives 200 / 100 =
        // 2.0.
        val impactScore: Float = (logicGain - actualProb) / actualProb.toFloat()
        // Progress and multiplier both use the level from before this call, and the level is
        // raised right after.
        repo.setProgress(Smoothing.smooth(repo.getProgress(), repo.getLevel(), impactScore))

        repo.setMultiplier(Smoothing.smooth(repo.getMultiplier(), repo.getLevel(), expectedGain));
        repo.setLevel(repo.getLevel() + 1);
        repo.setFloatByName(
            gamePlayModel,
            Smoothing.smooth(
                repo.getFloatByName(gamePlayModel),
                repo.getLongNamed(gamePlayModel),
                impactScore
            )
        )
        repo.setRateByName(
            gamePlayModel,
            Smoothing.smooth(
                repo.getRateByName(gamePlayModel),
                repo.getLongNamed(gamePlayModel),
                expectedGain
            )
        )
        repo.setLongNamed(
            gamePlayModel,
            repo.getLongNamed(gamePlayModel) + 1
        )
        repo.setFloatFor(
            city,
            Smoothing.smooth(
                repo.getFloatFor(city),
                repo.getTotalFor(city),
                impactScore
            )
        )
        repo.setTotalFor(
            city, repo.getTotalFor(city) + 1
        )
        // Counts this result under its city and stream count, and again under the stream count
        // across all cities.
        repo.setCountFor(city, activeStreams, repo.getCountFor(city, activeStreams) + 1)
        repo.setLongAt(activeStreams, repo.getLongAt(activeStreams) + 1)

        listeners.forEach { it.onComplete() }
    }

    override fun onLockedChipsChanged(amount: Long) {
        // The amount is ignored; the posted task reads current money once it runs on the handler's
        // thread.
        handler.post(Runnable { updateMaxMoney() })
    }

    override fun onBalanceChanged(amount: Long) {
        handler.post(Runnable { updateMaxMoney() })
    }

    fun getCashExpectedHandWinRate(gamePlayModel: String): Float {
        return repo.getAverageByName(gamePlayModel)
    }

    fun getCashHandCount(gamePlayModel: String): Long {
        return repo.getLongByName(gamePlayModel)
    }

    fun getCashHandWinRate(gamePlayModel: String): Float {
        return repo.getRatioByName(gamePlayModel)
    }

    /*
    {gamePlayModel} cash hand wr - expected hand wr
    diff = real hand win rate - expected hand win rate
    - if positive, session 'overperformed'
    - else, session 'underperformed'
     */
    fun getCashRealVsExpectedHandWinRateDiff(gamePlayModel: String): Float {
        return repo.getRatioByName(gamePlayModel) - repo.getAverageByName(gamePlayModel)
    }

    fun getCashTotalRealVsExpectedHandWinRateDiff(): Float {
        return repo.getRatio() - repo.getFactor()
    }

    /*
    running average of the expected hand win rate over all cash hands
     */
    fun getCashTotalExpectedHandWinRate(): Float {
        return repo.getFactor()
    }

    fun getCashTotalHandCount(): Long {
        return repo.getPlayTime()
    }

    fun getCashTotalHandWinRate(): Float {
        return repo.getRatio()
    }

    /*
    total money that the player expected to win
    (combining all game models)
     */
    fun getExpectedMoneyWin(): Long {
        return repo.getStartTime()
    }

    val moneyWin: Long
        get() = (repo.getExperience())

    override fun toString(): String {
        val builder = StringBuilder()

        builder.append("lastHandsWinRates = " + repo.getItems())
        builder.append("\n")

        builder.append("moneyWin = " + moneyWin)
        builder.append("\n")
        builder.append("expectedMoneyWin = " + getExpectedMoneyWin())
        builder.append("\n")
        builder.append("realVsExpectedMoneyWin = " + realVsExpectedMoneyWin)
        builder.append("\n")
        builder.append("\n")

        builder.append("totalHandWinRate = " + totalHandWinRate)
        builder.append("\n")
        builder.append("totalHandCount = " + positionUs)
        builder.append("\n")
        builder.append("\n")

        builder.append("cashTotalHandCount = " + getCashTotalHandCount())
        builder.append("\n")
        builder.append("cashTotalHandWinRate = " + getCashTotalHandWinRate())
        builder.append("\n")
        builder.append("cashTotalExpectedHandWinRate = " + getCashTotalExpectedHandWinRate())
        builder.append("\n")
        builder.append("cashTotalRealVsExpectedHandWinRateDiff = " + getCashTotalRealVsExpectedHandWinRateDiff())
        builder.append("\n")
        builder.append("\n")

        // The cash and SNG sections both walk the same keys from the store.
        for (gamePlayModel in repo.getKeys()) {
            builder.append("gamePlayModel = " + gamePlayModel)
            builder.append("\n")
            builder.append("cashHandCount = " + getCashHandCount(gamePlayModel))
            builder.append("\n")
            builder.append("cashHandWinRate = " + getCashHandWinRate(gamePlayModel))
            builder.append("\n")
            builder.append("cashExpectedHandWinRate = " + getCashExpectedHandWinRate(gamePlayModel))
            builder.append("\n")
            builder.append(
                    "cashRealVsExpectedHandWinRateDiff = " + getCashRealVsExpectedHandWinRateDiff(
                            gamePlayModel
                    )
            )
            builder.append("\n")
            builder.append("\n")
        }

        builder.append("\n")
        // speed is getSpeed, the level that recordEvent raises, printed here as the SNG total
        // count.
        builder.append("sngTotalCount = " + speed)
        builder.append("\n")
        builder.append("sngTotalWinRate = " + getSngTotalWinRate())
        builder.append("\n")
        builder.append("sngTotalExpectedWinRate = " + getSngTotalExpectedWinRate())
        builder.append("\n")
        builder.append("sngRealVsExpectedTotalWinRateDiff = " + getSngRealVsExpectedTotalWinRateDiff())
        builder.append("\n")
        builder.append("\n")

        for (gamePlayModel in repo.getKeys()) {
            builder.append("gamePlayModel = " + gamePlayModel)
            builder.append("\n")
            builder.append("sngCount = " + getSngCount(gamePlayModel))
            builder.append("\n")
            builder.append("sngWinRate = " + getSngWinRate(gamePlayModel))
            builder.append("\n")
            builder.append("sngExpectedWinRate = " + getSngExpectedWinRate(gamePlayModel))
            builder.append("\n")
            builder.append(
                    "sngRealVsExpectedWinRateDiff = " + getSngRealVsExpectedWinRateDiff(
                            gamePlayModel
                    )
            )
            builder.append("\n")
            builder.append("\n")
        }
        return builder.toString()
    }

    fun getSngTotalWinRate(): Float {
        return repo.getProgress()
    }

    private companion object BetMagnitude {

        fun classifyBet(voltage: Float): SizeClass {
            return classifyMagnitude(voltage)
        }

        fun isChipValue(stageOneGain: Long): Boolean {
            return isStandardChip(stageOneGain)
        }

        /**
         * Bounds are strict: exactly 20 gives SMALL and exactly 2 gives MICRO; zero or NaN fails
         * every test and throws.
         */
        private fun classifyMagnitude(voltageMagnitude: Float): SizeClass {
            val absMagnitude = abs(voltageMagnitude)
            return when {
                absMagnitude > 140f -> SizeClass.HUGE
                absMagnitude > 80f -> SizeClass.VERY_BIG
                absMagnitude > 50f -> SizeClass.BIG
                absMagnitude > 20f -> SizeClass.MEDIUM
                absMagnitude > 2f -> SizeClass.SMALL
                absMagnitude > 0 -> SizeClass.MICRO
                else -> throw IllegalArgumentException(voltageMagnitude.toString())
            }
        }

        /**
         * True for the twelve listed values only.
         */
        private fun isStandardChip(value: Long): Boolean = when (value) {
            1L, 5L, 10L, 15L, 25L,
            50L, 100L, 250L,
            500L, 1000L, 2500L, 5000L -> true

            else -> false
        }

    }

}
