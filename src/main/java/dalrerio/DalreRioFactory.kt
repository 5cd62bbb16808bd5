/*
 * Turns a GameState's move options into DalreRioData: up to three shortcut sizes, a main shortcut,
 * an optional bar mark and an optional slow-bar maximum. createPaneData picks one of four cases by
 * street and betLevel. Three of them hand fixed rates to buildPaneData, which scales a base
 * amount. The unopened preflop case builds big-blind multiples that grow with the number of
 * callers and labels them through buildShortCut. Each size is tested against minRaise and
 * maxRaise, and out-of-range sizes are dropped, clamped or replaced by an all-in entry at the
 * maximum.
 */
package dalrerio

import android.content.Context
import com.dorvato.poker.R
import poker.Street
import poker.table.GameState
import poker.table.PlayerState
import kotlin.math.max
import kotlin.math.min

abstract class DalreRioFactory {
    companion object {
        /**
         * Scales potMoney, the base amount passed in (pot size or last raise), by each rate and
         * truncates to Long; labels are used as given. Example: potMoney 1000 and rates 0.5, 0.66
         * and 0.75, with minRaise 200 and maxRaise 5000, give shortcuts 500, 660 and 750.
         */
        private fun buildPaneData(
            context: Context,
            bbMoney: Long,
            minRaiseMoney: Long,
            maxRaiseMoney: Long,
            potMoney: Long,
            shortCut1Rate: Double,
            shortCut1Label: String,
            shortCut2Rate: Double,
            shortCut2Label: String,
            shortCut3Rate: Double,
            shortCut3Label: String,
            mainShortCutRate: Double,
            mainShortCutLabel: String,
            barMarkRate: Double,
            barMarkLabel: String,
            slowBarMinFill: Float,
            slowBarMaxRate: Double
        ): DalreRioData {
            // The first two shortcuts are kept only when minRaiseMoney <= size < maxRaiseMoney, so
            // a size equal to the maximum is dropped; an out-of-range size adds nothing.
            val shortCuts = mutableListOf<DalreRioShortCut>().apply {
                (shortCut1Rate * potMoney.toDouble()).toLong().let {
                    if (minRaiseMoney <= it && it < maxRaiseMoney) {
                        add(DalreRioShortCut(shortCut1Label, it))
                    }
                }
                (shortCut2Rate * potMoney.toDouble()).toLong().let {
                    if (minRaiseMoney <= it && it < maxRaiseMoney) {
                        add(DalreRioShortCut(shortCut2Label, it))
                    }
                }
                (shortCut3Rate * potMoney.toDouble()).toLong().let {
                    if (minRaiseMoney <= it && it < maxRaiseMoney) {
                        add(DalreRioShortCut(shortCut3Label, it))
                    } else {
                        add(
                            DalreRioShortCut(
                                context.resources.getString(R.string.allInMoveOptions_allIn),
                                maxRaiseMoney
                            )
                        )
                    }
                }
            }

            // The main size is clamped into [minRaiseMoney, maxRaiseMoney], and a clamped value at
            // or above 80% of the maximum becomes all-in. Example: with maxRaiseMoney 1000, a
            // computed 850 gives all-in at 1000, while 700 keeps its label.
            val mainShortCut: DalreRioShortCut = (mainShortCutRate * potMoney.toDouble()).toLong().
                    let { min(max(it, minRaiseMoney), maxRaiseMoney) }.let {
                        if (it >= (maxRaiseMoney * 0.8)) {
                            DalreRioShortCut(
                                context.resources.getString(R.string.allInMoveOptions_allIn),
                                maxRaiseMoney)
                        } else {
                            DalreRioShortCut(mainShortCutLabel, it)
                        }
                    }

            // The bar mark, unlike the shortcuts, uses an inclusive upper bound, and the set is
            // empty when the size falls outside the range.
            val barMarks = (barMarkRate * potMoney.toDouble()).toLong().let {
                if (
                    minRaiseMoney <= it && it <= maxRaiseMoney
                ) {
                    setOf(DalreRioShortCut(barMarkLabel, it))
                } else {
                    emptySet()
                }
            }

            // -1 means no slow-bar maximum; an out-of-range size turns it off rather than being
            // clamped.
            val slowBarMaxMoney = (slowBarMaxRate * potMoney.toDouble()).toLong().let {
                if (minRaiseMoney <= it && it <= maxRaiseMoney) {
                    it
                } else {
                    -1L
                }
            }

            // Must be paired with slowBarMaxMoney to pass the DalreRioData init check.
            val resultSlowBarMinFill = if (slowBarMaxMoney == -1L) {
                -1f
            } else {
                slowBarMinFill
            }

            return DalreRioData(
                bbMoney,
                minRaiseMoney,
                maxRaiseMoney,
                slowBarMaxMoney,
                resultSlowBarMinFill,
                barMarks,
                shortCuts,
                mainShortCut
            )
        }

        /**
         * Whole multipliers print without decimals (3.0 becomes "3"), others with one decimal (2.5
         * becomes "2.5"); String.format uses the default locale, so the decimal separator may be a
         * comma.
         */
        private fun buildShortCut(context: Context, multiplier: Double, money: Long): DalreRioShortCut {
            val name: String =
                if (multiplier % 1 == 0.0){
                    context.getString(R.string.dalreRioData_shortCut, multiplier.toLong().toString())
                } else {
                    context.getString(R.string.dalreRioData_shortCut,
                        String.format("%.1f",  multiplier))
                }
            return DalreRioShortCut(name, money)
        }

        fun createPaneData(
            context: Context,
            gameState: GameState
        ): DalreRioData {
            // If moveOptions is null, !! throws NullPointerException; check then throws
            // IllegalStateException when the options are not valid.
            val moveOptions = gameState.moveOptions!!
            val bbMoney = gameState.rateBB

            check(moveOptions.isValid())

            return if (gameState.street == Street.PREFLOP) {
                // Only unopened preflop builds sizes from the big blind; every other case scales
                // lastRaiseMoney or the pot through buildPaneData.
                if (gameState.betLevel == 0) {
                    // Each player whose action is CALL enlarges all three preflop sizes. Example:
                    // bbMoney 100 and one caller give multipliers 2.5, 4 and 6, so sizes of 250,
                    // 400 and 600.
                    val callActionCount = gameState.players.count { it.action == PlayerState.ActionType.CALL }

                    val shortCuts: MutableList<DalreRioShortCut> = mutableListOf()

                    (2 + callActionCount * 0.5).let { multiplier ->
                        (multiplier * bbMoney).toLong().also { value ->
                            if (moveOptions.minRaise <= value && value < moveOptions.maxRaise) {
                                shortCuts.add(buildShortCut(context, multiplier, value))
                            }
                        }
                    }

                    (3 + callActionCount).let { multiplier ->
                        (multiplier * bbMoney).toLong().also { value ->
                            if (moveOptions.minRaise <= value && value < moveOptions.maxRaise) {
                                shortCuts.add(buildShortCut(context, multiplier.toDouble(), value))
                            }
                        }
                    }

                    (4 + callActionCount * 2).let { multiplier ->
                        (multiplier * bbMoney).toLong().also { value ->
                            if (moveOptions.minRaise <= value && value < moveOptions.maxRaise) {
                                shortCuts.add(buildShortCut(context, multiplier.toDouble(), value))
                            } else if (value >= moveOptions.maxRaise) {
                                shortCuts.add(
                                    DalreRioShortCut(
                                        context.resources.getString(R.string.allInMoveOptions_allIn),
                                        moveOptions.maxRaise
                                    )
                                )
                            }
                        }
                    }

                    val finalShortCuts: List<DalreRioShortCut> = shortCuts.toList()

                    // Same clamping and 80% all-in rule as buildPaneData, labeled with the (3 +
                    // callActionCount) multiplier.
                    val mainShortCut: DalreRioShortCut = ((3 + callActionCount) * bbMoney).let {
                        min(max(
                            it,
                            moveOptions.minRaise
                        ), moveOptions.maxRaise)
                    }.let {
                        if (it >= (moveOptions.maxRaise * 0.8)) {
                            DalreRioShortCut(
                                context.resources.getString(R.string.allInMoveOptions_allIn),
                                moveOptions.maxRaise
                            )
                        } else {
                            DalreRioShortCut(
                                context.getString(R.string.dalreRioData_shortCut, (3 + callActionCount).toString()),
                                it
                            )
                        }
                    }

                    // m3 is the unclamped main size; the bar mark appears only when it lies within
                    // the inclusive range.
                    val m3: Long = (3 + callActionCount) * bbMoney
                    val barMarks =
                        if (moveOptions.minRaise <= m3 && m3 <= moveOptions.maxRaise) {
                            val name = context.getString(R.string.dalreRioData_barMark, (3 + callActionCount).toString())
                            setOf(DalreRioShortCut(name, m3))
                        } else {
                            emptySet()
                        }

                    // m4 equals the third shortcut size and becomes the slow-bar maximum, or -1
                    // when it is out of range; the fill is then fixed at 0.2.
                    val m4: Long = (4 + callActionCount * 2) * bbMoney
                    val slowBarMaxMoney =
                        if (moveOptions.minRaise <= m4 && m4 <= moveOptions.maxRaise) {
                            m4
                        } else {
                            -1L
                        }

                    // Must be paired with slowBarMaxMoney to pass the DalreRioData init check.
                    val slowBarMinFill = if (slowBarMaxMoney == -1L) {
                        -1f
                    } else {
                        0.2f
                    }

                    DalreRioData(
                        gameState.rateBB,
                        moveOptions.minRaise,
                        moveOptions.maxRaise,
                        slowBarMaxMoney,
                        slowBarMinFill,
                        barMarks,
                        finalShortCuts,
                        mainShortCut
                    )
                } else {
                    // Preflop after a raise, sizes are multiples of lastRaiseMoney: shortcuts 2X,
                    // 3X and 4X, main shortcut and bar mark 3X, and a slow bar up to 4X with fill
                    // 0.3.
                    buildPaneData(
                        context,
                        gameState.rateBB,
                        moveOptions.minRaise,
                        moveOptions.maxRaise,
                        gameState.lastRaiseMoney,
                        2.0, "2X",
                        3.0, "3X",
                        4.0, "4X",
                        3.0, "3X",
                        3.0, "3X",
                        0.3f, 4.0
                    )
                }
            } else {
                if (gameState.betLevel == 0) {
                    // The pot adds every player's investedMoney to potMoney. Example: potMoney 600
                    // with 100 and 100 invested gives 800, so the 1/2 shortcut is 400.
                    val potMoney: Long = gameState.potMoney + gameState.players.stream().mapToLong { it.investedMoney }.sum()
                    // The pot-fraction shortcuts use localized labels, while the bar mark keeps
                    // the plain "2/3"; the slow bar runs up to the full pot with fill 0.3.
                    buildPaneData(
                        context,
                        gameState.rateBB,
                        moveOptions.minRaise,
                        moveOptions.maxRaise,
                        potMoney,
                        0.5, context.getString(R.string.dalreRioData_potShortCut, "1/2"),
                        0.66, context.getString(R.string.dalreRioData_potShortCut, "2/3"),
                        0.75, context.getString(R.string.dalreRioData_potShortCut, "3/4"),
                        0.66, context.getString(R.string.dalreRioData_potShortCut, "2/3"),
                        0.66, "2/3", 0.3f, 1.0
                    )
                } else {
                    // Postflop facing a bet reuses the lastRaiseMoney multiples of a raised
                    // preflop pot.
                    buildPaneData(
                        context,
                        gameState.rateBB,
                        moveOptions.minRaise,
                        moveOptions.maxRaise,
                        gameState.lastRaiseMoney,
                        2.0, "2X",
                        3.0, "3X",
                        4.0, "4X",
                        3.0, "3X",
                        3.0, "3X", 0.3f, 4.0
                    )
                }
            }
        }
    }
}
