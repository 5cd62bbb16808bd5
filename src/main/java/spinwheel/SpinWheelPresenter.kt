/*
 * Runs a spin wheel whose prizes, level progress and position all come from stored values.
 * startSpin takes one ticket from the counter and opens a spin. claimPrize must follow with a
 * prize from the current wheel; it pays the prize out, moves the position one step around five
 * slots, counts the spin toward the level and notifies listeners of each change. The wheel is
 * rebuilt on every read from the stored level and position by a shared Calculator, which turns a
 * level into twelve ascending prize amounts and pairs them with fixed probabilities.
 */
package spinwheel

import app.counter.CounterApi
import app.reward.MoneyGranter
import kotlin.math.pow

class SpinWheelPresenter(
    private val repository: LuckyWheelScreenRepo,
    private val cytaZaHolder: CounterApi,
    private val rewardModel: MoneyGranter,
) : SpinWheelContract, CounterApi.CounterListener {
    private val listeners =
        mutableListOf<SpinWheelContract.Listener>()

    /**
     * This flag is kept only in memory. It pairs one startSpin with one claimPrize and is separate
     * from the stored spinning state read by isSpinning.
     */
    private var spinInProgress =
        false

    init {
        // Registers this presenter with the counter so that ticket changes reach
        // onSpinTicketsChanged and are passed on to listeners.
        cytaZaHolder.addListener(
            this,
        )
    }

    override val position: Int
        get() = repository.getPosition()

    override val isSpinning: Boolean
        get() = repository.isSpinning()

    override val ticketCount: Int
        get() = cytaZaHolder.count

    override fun onSpinTicketsChanged(
        count: Int,
    ) {
        listeners.forEach {
            it.onTicketCountChanged(
                ticketCount = count,
            )
        }
    }

    override fun removeListener(
        listener: SpinWheelContract.Listener,
    ) {
        listeners.remove(
            element = listener,
        )
    }

    override fun resetSpinState() {
        repository.setFinished(
            finished = true,
        )
    }

    override fun claimPrize(
        prizeInfo: SpinWheelContract.SpinPrizeInfo,
    ) {
        // A claim without a started spin, or with a prize that is not on the current wheel, is
        // rejected before any money is granted.
        if (!spinInProgress) {
            throw IllegalStateException()
        }
        if (!currentWheelData.prizes.contains(
                prizeInfo,
            )
        ) {
            throw IllegalStateException()
        }
        rewardModel.addMoney(
            amount = prizeInfo.money,
        )
        spinInProgress = false
        // Captured before the position and level change, so the wheel can be compared afterward
        // and listeners told only when it differs.
        val beforeWheelData =
            currentWheelData
        // Position runs from 0 to 4 and wraps, with 4 becoming 0, so every fifth claim moves onto
        // position 4.
        repository.setPosition(
            position = (
                (repository.getPosition() + 1) % 5
            ),
        )
        listeners.forEach {
            it.onPositionChanged(
                position = repository.getPosition(),
            )
        }
        val newAlreadyDoneSpinCount =
            repository.getAlreadyDoneSpinCountOnLevel() + 1
        val currentLevelSpinCount =
            calculator.computeSpinsPerLevel(
                level = repository.getLevel(),
            )
        // On level 1, which needs 8 spins, the eighth claim raises the done count from 7 to 8, so
        // the level becomes 2 and the count restarts at 0. The stored level must be at least 1, or
        // computeSpinsPerLevel throws.
        if (newAlreadyDoneSpinCount == currentLevelSpinCount) {
            repository.setLevel(
                newLevel = repository.getLevel() + 1,
            )
            repository.setAlreadyDoneSpinCountOnLevel(
                newAlreadyDoneSpinCountOnLevel = 0,
            )
        } else {
            repository.setAlreadyDoneSpinCountOnLevel(
                newAlreadyDoneSpinCountOnLevel = repository.getAlreadyDoneSpinCountOnLevel() + 1,
            )
        }
        listeners.forEach {
            it.onLevelChanged(
                levelData =
                    SpinWheelContract.WheelLevelData(
                        level =
                            repository.getLevel(),
                        alreadyDoneSpinCountOnLevel =
                            repository.getAlreadyDoneSpinCountOnLevel(),
                        totalSpinCountToFinishLevel =
                            calculator.computeSpinsPerLevel(
                                level = repository.getLevel(),
                            ),
                    ),
            )
        }
        val afterWheelData =
            currentWheelData
        // Within one level, only moving onto or off position 4 changes the wheel type, so a claim
        // that moves from position 1 to 2 without a level-up sends no wheel update.
        if (afterWheelData != beforeWheelData) {
            listeners.forEach {
                it.onWheelDataChanged(
                    wheelData =
                        afterWheelData,
                )
            }
        }
    }

    // Position 4 holds the jackpot wheel; all other positions use the usual one.
    override val currentWheelData: SpinWheelContract.WheelData
        get() {
            if (repository.getPosition() == 4) {
                return calculator.buildWheelData(
                    level = repository.getLevel(),
                    prizeType = SpinWheelContract.PrizeType.JACKPOT,
                )
            } else {
                return calculator.buildWheelData(
                    level = repository.getLevel(),
                    prizeType = SpinWheelContract.PrizeType.USUAL,
                )
            }
        }

    override fun addListener(
        listener: SpinWheelContract.Listener,
    ) {
        if (listeners.contains(
                element = listener,
            )
        ) {
            // Registering the same listener twice throws instead of being ignored.
            throw IllegalStateException()
        }
        listeners.add(
            element = listener,
        )
    }

    /**
     * Rebuilt from stored values on each read rather than cached.
     */
    override val currentLevelData: SpinWheelContract.WheelLevelData
        get() =
            SpinWheelContract.WheelLevelData(
                level = repository.getLevel(),
                alreadyDoneSpinCountOnLevel = repository.getAlreadyDoneSpinCountOnLevel(),
                totalSpinCountToFinishLevel = calculator.computeSpinsPerLevel(level = repository.getLevel()),
            )

    override fun startSpin() {
        if (spinInProgress) {
            throw IllegalStateException()
        }
        // The ticket is taken before the spin flag is set, so if decrement throws, no spin is
        // opened.
        cytaZaHolder.decrement()
        spinInProgress = true
    }

    /**
     * Every prize amount it returns is snapped onto the grid defined by calculateBaseAmount, so
     * each amount paid out is one of those values.
     */
    private class Calculator {
        // Smallest level whose base amount is at least the given money.
        fun findLevelFor(
            money: Long,
        ): Int {
            // With money 100000 the loop stops at level 36, because level 35 gives 95000 and level
            // 36 gives 100000.
            var level = 0
            while (true) {
                val levelPrice =
                    calculateBaseAmount(
                        level = level,
                    )
                if (levelPrice >= money) {
                    return level
                }
                level++
            }
        }

        // Level whose base amount equals the given price exactly.
        fun findLevelIndex(
            levelPrice: Long,
        ): Int {
            var level = 0
            while (true) {
                val calculatedPrice =
                    calculateBaseAmount(
                        level = level,
                    )
                // Only amounts produced by calculateBaseAmount are found. Any other price is
                // passed by a larger amount, and the method throws.
                if (calculatedPrice == levelPrice) {
                    return level
                }
                if (calculatedPrice > levelPrice) {
                    throw IllegalArgumentException()
                }
                level++
            }
        }

        fun snapToLevel(
            money: Long,
        ): Long {
            val level =
                findLevelFor(
                    money = money,
                )
            return calculateBaseAmount(
                level = level,
            )
        }

        fun computeSpinsPerLevel(
            level: Int,
        ): Int {
            if (level < 1) {
                throw IllegalArgumentException()
            }
            // Level 1 needs 8 spins and level 2 needs 10; each later level adds 5, so level 4
            // needs 20.
            return when (level) {
                1 -> 8
                else -> 10 + (level - 2) * 5
            }
        }

        // Builds ascending prize amounts: the top prize first, each lower one halved
        // (but not below a fiftieth of the top), then snapped to strictly increasing level amounts.
        fun buildPrizeAmounts(
            level: Int,
            prizeCount: Int,
            prizeType: SpinWheelContract.PrizeType,
        ): List<Long> {
            if (prizeCount < 1) {
                throw IllegalArgumentException()
            }
            val prizes =
                mutableListOf<Long>()
            var lastPrize =
                when (prizeType) {
                    SpinWheelContract.PrizeType.USUAL ->
                        getBasePrize(
                            level = level,
                        )

                    SpinWheelContract.PrizeType.JACKPOT ->
                        getBasePrize(
                            level = level,
                        ) * 3
                }
            prizes.add(
                element = lastPrize,
            )
            // For level 1 the usual top prize is 25000, so no lower prize drops below 500.
            val minPrize =
                lastPrize / 50
            repeat(
                prizeCount - 1,
            ) {
                // For level 1 usual, halving 25000 gives 12500, 6250, 3125, 1562 and 781, then 390
                // is raised to 500 for the remaining entries. Inserting at index 0 keeps the list
                // ascending.
                lastPrize =
                    (lastPrize / 2).coerceAtLeast(
                        minimumValue = minPrize,
                    )
                prizes.add(
                    index = 0,
                    element = lastPrize,
                )
            }
            val snappedPrizes =
                mutableListOf<Long>()
            prizes.forEach { prize ->
                if (snappedPrizes.size == 0) {
                    val snappedPrize =
                        snapToLevel(
                            money =
                                prize,
                        )
                    snappedPrizes.add(
                        element = snappedPrize,
                    )
                } else {
                    // A repeated or smaller amount moves to one level above the previous snapped
                    // amount, which keeps the results strictly increasing. findLevelIndex works
                    // here because every snapped value is a base amount. Level 1 usual ends as
                    // 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 6500, 15000, 25000.
                    if (snappedPrizes.last() >= prize) {
                        val levelIndex =
                            findLevelIndex(
                                levelPrice = snappedPrizes.last(),
                            )
                        val snappedPrize =
                            calculateBaseAmount(
                                level = levelIndex + 1,
                            )
                        snappedPrizes.add(
                            element = snappedPrize,
                        )
                    } else {
                        val snappedPrize =
                            snapToLevel(
                                money =
                                    prize,
                            )
                        snappedPrizes.add(
                            element = snappedPrize,
                        )
                    }
                }
            }
            return snappedPrizes.toList()
        }

        // Amounts grow by half-steps within each group of 18 levels and tenfold between groups.
        fun calculateBaseAmount(
            level: Int,
        ): Long {
            val tenPowerCount: Int =
                level / 18
            // Level 17 gives 1000 + 500 * 17 = 9500, and level 18 starts the next group at 10000,
            // so level 19 is 15000.
            val basePrice =
                10.0f.pow(tenPowerCount).toLong() * 1000L
            val halfStep =
                basePrice / 2
            return basePrice +
                halfStep * (level % 18)
        }

        fun getBasePrize(
            level: Int,
        ): Long {
            if (level < 1) {
                throw IllegalArgumentException()
            }
            // Levels 1 to 5 use fixed amounts. From level 6 on, each level steps one base level
            // past the amount 100000, which sits at level 36, so level 6 gives 150000 and level 7
            // gives 200000.
            return when (level) {
                1 -> 25000L
                2 -> 35000L
                3 -> 50000L
                4 -> 75000L
                5 -> 100000L
                else -> calculateBaseAmount(
                    level = findLevelFor(money = 100000L) + level - 5,
                )
            }
        }

        fun getProbabilities(
            prizeCount: Int,
        ): List<Float> {
            if (prizeCount != 12) {
                throw IllegalArgumentException()
            }
            // Eight entries of 0.1 and four of 0.05 sum to 1. They are paired by index with the
            // ascending amounts, so the four largest prizes are the least likely.
            return listOf(
                0.1f,
                0.1f,
                0.1f,
                0.1f,
                0.1f,
                0.1f,
                0.1f,
                0.1f,
                0.05f,
                0.05f,
                0.05f,
                0.05f,
            )
        }

        fun buildWheelData(
            level: Int,
            prizeType: SpinWheelContract.PrizeType,
        ): SpinWheelContract.WheelData {
            // Both lists have twelve entries, matching the only count getProbabilities accepts.
            val ints =
                buildPrizeAmounts(
                    level = level,
                    prizeCount = 12,
                    prizeType = prizeType,
                )
            val probabilities =
                getProbabilities(
                    prizeCount = 12,
                )
            val prizes =
                mutableListOf<SpinWheelContract.SpinPrizeInfo>()
            repeat(
                12,
            ) { position ->
                prizes.add(
                    element =
                        SpinWheelContract.SpinPrizeInfo(
                            probability =
                                probabilities[position],
                            money =
                                ints[position],
                        ),
                    )
            }
            return SpinWheelContract.WheelData(
                type = prizeType,
                prizes =
                    prizes.toList(),
            )
        }
    }

    companion object {
        private val calculator =
            Calculator()
    }
}
