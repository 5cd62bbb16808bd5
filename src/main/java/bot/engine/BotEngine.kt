/*
 * Turns a table GameState into bot-side data, ranks the legal actions by equity and money, lets
 * BotStrategy pick one, then may swap preflop raises and round raise sizes. chooseAction is the
 * entry point. toBotGameState hides opponents' hole cards and assigns positions.
 * buildActionOptions asks EquityCalculator for the bot's and opponents' equity and orders fold,
 * check, call and raise by preference. The factor helpers return probabilities that rollChance
 * turns into random choices. All randomness draws on one shared Random, so the same state can
 * yield different orders and amounts.
 */
package bot.engine

import app.abtest.SplitTestManager
import app.crash.CrashReporter
import app.debug.LogBuffer
import app.poker.bot.BotStrategy
import app.poker.bot.Combination
import app.poker.bot.Hand
import app.poker.bot.HandEvaluator
import com.dorvato.poker.model.common.game.Card
import poker.Action
import poker.Action.ActionType
import poker.Action.call
import poker.Action.check
import poker.Action.fold
import poker.Action.raise
import poker.Street
import room.RoomType
import poker.table.GameState
import poker.table.PlayerState
import java.util.Random
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round

/**
 * Shared by rollChance and calculatePlayerRaiseMoney; it is unseeded, so results differ between
 * runs.
 */
private val random = Random()

/**
 * Builds the snapshot the bot reasons over; throws if moveOptions is null or a player's status is
 * outside the three mapped ones.
 */
fun toBotGameState(gameState: GameState, roomType: RoomType): BotGameData {
    val gameStatePlayers = gameState.players.mapIndexed { i, player ->
        val status = when (player.status) {
            PlayerState.PlayerStatus.OUT_OF_GAME -> BotPlayerData.PlayerStatus.OUT_OF_GAME
            // NO_MONEY is reported to the bot as ALL_IN, so buildActionOptions still counts that
            // player among the alive opponents.
            PlayerState.PlayerStatus.NO_MONEY -> BotPlayerData.PlayerStatus.ALL_IN
            PlayerState.PlayerStatus.IN_GAME -> BotPlayerData.PlayerStatus.IN_GAME
            else -> throw IllegalStateException("")
        }

        // Only the acting player's cards are visible to the bot.
        val cards = if (i == gameState.turn) {
            player.cards
        } else {
            listOf(Card.CARD_UNKNOWN, Card.CARD_UNKNOWN)
        }

        // Seats are read by index: heads-up is SB then BTN; otherwise 0 and 1 are the blinds and
        // the last three seats count back from BTN. Earlier when branches win, so three seats give
        // SB, BB, BTN and five give SB, BB, MP, CO, BTN; with six or more seats index 2 matches
        // nothing and throws.
        val position = if (gameState.players.size == 2) {
            when (i) {
                0 -> Position.SB
                1 -> Position.BTN
                else -> throw IllegalStateException("")
            }
        } else {
            when (i) {
                0 -> Position.SB
                1 -> Position.BB
                gameState.players.size - 1 -> Position.BTN
                gameState.players.size - 2 -> Position.CO
                gameState.players.size - 3 -> Position.MP
                else -> throw IllegalStateException("")
            }
        }

        BotPlayerData(
            status,
            player.investedMoney,
            player.restMoney,
            cards,
            position
        )
    }

    return BotGameData(
        gameStatePlayers,
        gameState.board,
        gameState.potMoney,
        gameState.turn,
        gameState.moveOptions!!,
        gameState.street,
        gameState.betLevel,
        gameState.flopBetLevel,
        gameState.turnBetLevel,
        gameState.lastRaiseMoney,
        gameState.rateBB,
        roomType
    )
}

/**
 * Picks one action for the acting player: buildActionOptions ranks the options, BotStrategy
 * chooses among them, and the two later steps may replace that choice.
 */
fun chooseAction(gameState: GameState, roomType: RoomType, preFlopRandomEnabled: Boolean): Action {
    val botGameState = toBotGameState(gameState, roomType)
    val availableActions = buildActionOptions(botGameState)
    var chosenAction =
        BotStrategy.chooseAction(toBotGameState(gameState, roomType), availableActions, preFlopRandomEnabled)

    // Preflop raises are mostly replaced by the best-ranked non-raise option.
    if (gameState.street == Street.PREFLOP && chosenAction.action == ActionType.RAISE && rollChance(0.8f)) {
        // If the list holds only raises, nothing is found and the raise is kept.
        val preferedAction = availableActions.firstOrNull { it.action != ActionType.RAISE }
        if (preferedAction != null) {
            chosenAction = preferedAction
        }
    }

    // Any variant value other than ENABLED leaves the chosen amount untouched.
    val variant = SplitTestManager.getInstance().getVariant("ROUND_NUMBERS_138_TEST_NAME")
    val enabled = variant == "ENABLED"
    // Exact min and max raises skip rounding, so a min-raise or an all-in keeps its exact size.
    if (enabled && chosenAction.action == ActionType.RAISE && chosenAction.amount != gameState.moveOptions!!.minRaise && chosenAction.amount != gameState.moveOptions!!.maxRaise) {
        // Round the raise to a multiple of half the big blind, kept within the raise limits.
        val roundStep = max((gameState.rateBB / 2), 1L)
        // kotlin.math.round sends ties to the even integer, so with step 10 an amount of 125
        // becomes 120, not 130.
        val closestRaise =
            round(chosenAction.amount.toDouble() / roundStep).toLong() * roundStep
        // Rounding can step past a limit, so the result is clamped back into [minRaise, maxRaise].
        val newAmount = min(
            max(closestRaise, gameState.moveOptions!!.minRaise),
            gameState.moveOptions!!.maxRaise
        )
        chosenAction = raise(newAmount)
    }

    return chosenAction
}

/**
 * Returns the legal actions ordered from most to least preferred; the order, not a single action,
 * is the output. Which branch runs depends on the exact combination of move flags, and the order
 * inside each branch comes from equity thresholds plus random rolls.
 */
private fun buildActionOptions(gameData: BotGameData): List<Action> {
    val player = gameData.players[gameData.turn]
    val playerCards = player.cards
    val boardCards = gameData.boardCards
    val opponents = gameData.players.withIndex()
        .filter { (index, _) -> index != gameData.turn }
        .map { (_, playerData) -> playerData }

    // Only OUT_OF_GAME seats are dropped; all-in players stay in the equity calculation.
    val aliveOpponents = opponents.filter {
        it.status == BotPlayerData.PlayerStatus.IN_GAME || it.status == BotPlayerData.PlayerStatus.ALL_IN
    }

    val equityCalculator = EquityCalculator(
        aliveOpponents.map { it.cards },
        playerCards,
        boardCards
    )

    val botEquity = equityCalculator.getBotEquity()

    // The factor helpers branch on the size of this list and treat -1f entries apart, requiring at
    // most one entry other than -1f.
    val opponentEquities = equityCalculator.computeEquities()

    // Counts the bot itself, so heads-up gives 2 and a fair equity share is 1/2.
    val playersCount = aliveOpponents.size + 1
    val opponentsInvestedMoney = aliveOpponents.map { it.investedMoney }
    val opponentsRestMoney = aliveOpponents.map { it.restMoney }
    var potMoney = gameData.pot

    // Every seat's chips, the bot's own and out-of-game seats' included, are added only up to the
    // bot's total stack. Example: with 50 invested and 100 behind the cap is 150, so an opponent's
    // 400 adds only 150.
    val maxAllowedInvestedMoney = player.restMoney + player.investedMoney
    gameData.players.forEach {
        potMoney += min(it.investedMoney, maxAllowedInvestedMoney)
    }

    val moveOptions = gameData.moveOptions
    return if (moveOptions.canFold && moveOptions.canCall && !moveOptions.canCheck && !moveOptions.canRaise) {
        // The chips the bot still has to add to call, used as the cost in the pot-odds test.
        val raiseAmount = moveOptions.callAmount - player.investedMoney

        return if (hasPotOdds(botEquity, raiseAmount, potMoney, playersCount)) {
            listOf(call(), fold())
        } else {
            listOf(fold(), call())
        }
    } else if (moveOptions.canFold && moveOptions.canCall && moveOptions.canRaise && !moveOptions.canCheck) {
        // The raise size is drawn once and reused in whichever order is returned.
        val raiseMoney = calculatePlayerRaiseMoney(
            potMoney,
            moveOptions.minRaise,
            moveOptions.maxRaise,
            gameData.street,
            gameData.lastRaiseMoney,
            gameData.betLevel,
            gameData.bbMoney
        )

        val raiseAmount = moveOptions.callAmount - player.investedMoney
        // With equity well above a fair share, the bluff-factor roll decides between leading with
        // a call and keeping the raise second, or leading with the raise.
        if (isAggressiveSpot(botEquity, playersCount, gameData.street, gameData.betLevel)) {
            return if (rollChance(
                    calculateBluffFactor(
                        opponentEquities,
                        opponentsInvestedMoney,
                        opponentsRestMoney,
                        gameData.street,
                        potMoney,
                        raiseMoney
                    )
                )
            ) {
                listOf(call(), raise(raiseMoney), fold())
            } else {
                listOf(raise(raiseMoney), call(), fold())
            }
        } else if (hasPotOdds(botEquity, raiseAmount, potMoney, playersCount)) {
            // Pot odds hold but equity is not high: call leads, and a coin flip picks whether
            // raise or fold comes next.
            val rollResult = rollChance(0.5f)
            return if (rollResult) {
                listOf(call(), raise(raiseMoney), fold())
            } else {
                listOf(call(), fold(), raise(raiseMoney))
            }
        } else if (rollChance(calculateCheckFactor(opponentEquities))) {
            // Without pot odds, calculateCheckFactor gives the chance of leading with a raise
            // anyway; otherwise fold leads and a coin flip orders the rest.
            listOf(raise(raiseMoney), fold(), call())
        } else {
            val rollResult2 = rollChance(0.5f)
            if (rollResult2) {
                listOf(fold(), raise(raiseMoney), call())
            } else {
                listOf(fold(), call(), raise(raiseMoney))
            }
        }
    } else if (moveOptions.canFold && moveOptions.canCheck && moveOptions.canRaise && !moveOptions.canCall) {
        val raiseMoney = calculatePlayerRaiseMoney(
            potMoney,
            moveOptions.minRaise,
            moveOptions.maxRaise,
            gameData.street,
            gameData.lastRaiseMoney,
            gameData.betLevel,
            gameData.bbMoney
        )

        // No bet to face: with equity at least 1.2 times a fair share, the bluff roll chooses
        // between checking first and raising first.
        if (isStrongEquity(botEquity, playersCount)) {
            return if (rollChance(
                    calculateBluffFactor(
                        opponentEquities,
                        opponentsInvestedMoney,
                        opponentsRestMoney,
                        gameData.street,
                        potMoney,
                        raiseMoney
                    )
                )
            ) {
                listOf(check(), raise(raiseMoney), fold())
            } else {
                listOf(raise(raiseMoney), check(), fold())
            }
        } else if (isWeakEquity(botEquity, playersCount) || (gameData.street != Street.PREFLOP && HandEvaluator.evaluate(
                Hand(
                    playerCards[0],
                    playerCards[1]
                ), boardCards.toSet()
            ) == Combination.HIGH_CARD)
        ) {

            // Weak equity, or only high card after the flop per HandEvaluator, leads with a raise
            // at the chance from calculateBetSizeFactor; otherwise check leads and fold ranks
            // above raise.
            return if (rollChance(calculateBetSizeFactor(opponentEquities, gameData))) {
                listOf(raise(raiseMoney), check(), fold())
            } else {
                listOf(check(), fold(), raise(raiseMoney))
            }
        } else {
            // Middling equity always checks first, with a coin flip for whether raise or fold is
            // the fallback.
            return if (rollChance(0.5f)) {
                listOf(check(), raise(raiseMoney), fold())
            } else {
                listOf(check(), fold(), raise(raiseMoney))
            }
        }
    } else {
        // Any other flag combination is reported as a non-fatal error carrying the move options
        // and buffered logs, then answered with the allowed actions in fixed check, fold, call,
        // raise order.
        val logs = LogBuffer.dumpLogs()
        val exception = IllegalStateException(moveOptions.toString() + "\n" + logs)
        CrashReporter.recordNonFatal(exception)

        val actionOptions = mutableListOf<Action>()

        if (moveOptions.canCheck) {
            actionOptions.add(check())
        }
        if (moveOptions.canFold) {
            actionOptions.add(fold())
        }
        if (moveOptions.canCall) {
            actionOptions.add(call())
        }
        if (moveOptions.canRaise) {
            val raiseMoney = calculatePlayerRaiseMoney(
                potMoney,
                moveOptions.minRaise,
                moveOptions.maxRaise,
                gameData.street,
                gameData.lastRaiseMoney,
                gameData.betLevel,
                gameData.bbMoney
            )
            actionOptions.add(raise(raiseMoney))
        }
        actionOptions.toList()
    }
}

/**
 * Chance of leading with a raise when checking is possible and equity is weak. An empty list
 * throws. One known opponent sets the chance directly, lower against a stronger opponent: below
 * 0.45 gives 0.6, below 0.7 gives 0.15, else 0.05. Only the -1f and three-or-more cases are scaled
 * by factor.
 */
private fun calculateBetSizeFactor(opponentEquities: List<Float>, gameData: BotGameData): Float {
    // Kotlin check throws IllegalStateException when more than one entry differs from -1f.
    check(opponentEquities.count { it != -1f } <= 1)

    // A turn reached with flopBetLevelOnFinish 0 raises the scaled chances by 30%, e.g. 0.35
    // becomes 0.455 heads-up.
    val factor = if (gameData.street == Street.TURN && gameData.flopBetLevelOnFinish == 0) {
        1.3f
    } else {
        1.0f
    }

    return when (opponentEquities.size) {
        0 -> {
            throw IllegalStateException("")
        }

        1 -> {
            if (opponentEquities[0] == -1f) {
                0.35f * factor
            } else {
                if (opponentEquities[0] < 0.45f) {
                    0.6f
                } else if (opponentEquities[0] < 0.7f) {
                    0.15f
                } else {
                    0.05f
                }
            }
        }

        2 -> {
            if (opponentEquities[0] == -1f && opponentEquities[1] == -1f) {
                0.2f * factor
            } else {
                // Not both are -1f and the check allows at most one known entry, so first finds
                // exactly that one.
                val equity = opponentEquities.first { it != -1f }
                if (equity < 0.45f) {
                    0.25f
                } else if (equity < 0.7f) {
                    0.1f
                } else {
                    0.05f
                }
            }
        }

        else -> {
            0.05f * factor
        }
    }
}

/**
 * Chance of raising first when facing a bet without pot odds. Size and -1f rules match
 * calculateBetSizeFactor, but there is no street scaling; e.g. one known opponent below 0.45 gives
 * 0.4.
 */
private fun calculateCheckFactor(opponentEquities: List<Float>): Float {
    check(opponentEquities.count { it != -1f } <= 1)

    return when (opponentEquities.size) {
        0 -> {
            throw IllegalStateException("")
        }

        1 -> {
            if (opponentEquities[0] == -1f) {
                0.2f
            } else {
                if (opponentEquities[0] < 0.45f) {
                    0.4f
                } else {
                    0.05f
                }
            }
        }

        2 -> {
            if (opponentEquities[0] == -1f && opponentEquities[1] == -1f) {
                0.10f
            } else {
                val equity = opponentEquities.first { it != -1f }
                if (equity < 0.45f) {
                    0.2f
                } else {
                    0.05f
                }
            }
        }

        else -> {
            0.05f
        }
    }
}

/**
 * Draws a random raise size by street and betLevel: preflop opens at 2 to 3.2 big blinds,
 * re-raises at 2 to 3.5 and later 2 to 3 times the last raise, postflop first bets at 45 to 75% of
 * the pot and later raises at 2.2 to 3.2 times the last raise. Every branch except the postflop
 * first bet has a pot-based floor. Example: bbMoney 20 and pot 30 on a first preflop raise draws
 * 40 to 64, but never below 45.
 */
fun calculatePlayerRaiseMoney(
    potMoney: Long,
    minRaise: Long,
    maxRaise: Long,
    street: Street,
    lastRaiseMoney: Long,
    betLevel: Int,
    bbMoney: Long
): Long {
    val potRatio = if (street == Street.PREFLOP) {
        if (betLevel == 0) {
            max(
                (2 * bbMoney) + (bbMoney * 3.2f - (2 * bbMoney)) * random.nextFloat(),
                potMoney * 1.5f
            )
        } else if (betLevel == 1) {
            max(
                2 * lastRaiseMoney + (lastRaiseMoney * 3.5f - (2 * lastRaiseMoney)) * random.nextFloat(),
                potMoney * 1.5f
            )
        } else {
            max(
                2 * lastRaiseMoney + (lastRaiseMoney * 3.0f - (2 * lastRaiseMoney)) * random.nextFloat(),
                potMoney * 1.2f
            )
        }
    } else {
        if (betLevel == 0) {
            potMoney * (0.45f + (0.75f - 0.45f) * random.nextFloat())
        } else {
            max(
                2.2f * lastRaiseMoney + (lastRaiseMoney * 3.2f - 2.2f * lastRaiseMoney) * random.nextFloat(),
                potMoney * 0.6f
            )
        }
    }

    // The closer the raise is to the maximum, the likelier it becomes an all-in.
    val raiseMoney = min(max(potRatio.toLong(), minRaise), maxRaise)
    // maxRaise is applied after minRaise, so it wins if the two conflict. The all-in chance is the
    // squared share of the maximum: 50 of 100 gives 0.25, 90 of 100 gives 0.81.
    if (rollChance((raiseMoney.toFloat() / maxRaise).pow(2))) {
        return maxRaise
    } else {
        return raiseMoney
    }
}

/**
 * Chance, used when the bot's equity is high, of leading with a check or call instead of a raise.
 * The river always gives 0. With one opponent, a -1f entry gives 0.2; otherwise the result is 0.05
 * if that opponent has pot odds to call the raise, capped at its remaining stack, and 0.5 if not.
 * Two opponents give 0.1 except on the turn, which falls through to 0; other counts give 0.
 */
private fun calculateBluffFactor(
    opponentEquities: List<Float>,
    opponentsInvestedMoney: List<Long>,
    opponentsRestMoney: List<Long>,
    street: Street,
    potMoney: Long,
    raiseAmount: Long
): Float {
    check(opponentEquities.count { it != -1f } <= 1)

    if (street == Street.RIVER) {
        return 0.0f
    }

    when (opponentEquities.size) {
        1 -> {
            if (opponentEquities[0] == -1f) {
                return 0.20f
            } else {
                // Passing the list size 1 as playersCount makes the fair-share test need equity
                // above 1, so only the pot-odds curve can pass.
                if (hasPotOdds(
                        opponentEquities[0],
                        min(
                            opponentsRestMoney[0],
                            raiseAmount - opponentsInvestedMoney[0]
                        ),
                        potMoney,
                        opponentEquities.size
                    )
                ) {
                    return 0.05f
                } else {
                    return 0.5f
                }
            }
        }

        2 -> {
            if (street != Street.TURN) {
                return 0.1f
            }
        }
    }

    return 0.0f
}

/**
 * Heads-up this needs equity of at least 0.6; with three players, at least 0.4.
 */
private fun isStrongEquity(equity: Float, playersCount: Int): Boolean {
    return equity >= 1f / (playersCount) * 1.2
}

/**
 * True when equity beats a fair share or reaches the cost ratio raised to 0.66, which lowers the
 * bar. Example: 50 to call into 150 gives 0.25^0.66, about 0.40.
 */
private fun hasPotOdds(equity: Float, raiseAmount: Long, potMoney: Long, playersCount: Int): Boolean {
    return equity > 1f / (playersCount) || equity >= (raiseAmount.toFloat() / (raiseAmount + potMoney))
        .toDouble().pow(0.66).toFloat()
}

/**
 * Preflop with no raise yet needs 1.2 times a fair share (0.6 heads-up); every other spot needs
 * 1.5 times (0.75 heads-up).
 */
private fun isAggressiveSpot(equity: Float, playersCount: Int, street: Street, betLevel: Int): Boolean {
    return if (street == Street.PREFLOP && betLevel == 0) {
        equity >= 1f / (playersCount) * 1.2
    } else {
        equity >= 1f / (playersCount) * 1.5
    }
}

/**
 * Heads-up this means equity of at most 0.4; with three players, at most about 0.27.
 */
private fun isWeakEquity(equity: Float, playersCount: Int): Boolean {
    return equity <= 1f / (playersCount) * 0.8
}

/**
 * nextFloat lies in [0, 1), so a chance of 1 or more always succeeds. The zero test matters
 * because a draw of exactly 0 would otherwise pass.
 */
fun rollChance(chance: Float): Boolean {
    return chance != 0f && random.nextFloat() <= chance
}

/**
 * Forwards to the top-level functions under one name; computeRaiseAmount exposes
 * calculatePlayerRaiseMoney.
 */
object BotEngine {
    fun chooseAction(gameState: GameState, roomType: RoomType, preFlopRandomEnabled: Boolean) =
        bot.engine.chooseAction(gameState, roomType, preFlopRandomEnabled)

    fun toBotGameState(gameState: GameState, roomType: RoomType) = bot.engine.toBotGameState(gameState, roomType)

    fun rollChance(chance: Float) = bot.engine.rollChance(chance)

    fun computeRaiseAmount(
        potMoney: Long, minRaise: Long, maxRaise: Long, street: Street, lastRaiseMoney: Long, betLevel: Int, bbMoney: Long
    ) = calculatePlayerRaiseMoney(potMoney, minRaise, maxRaise, street, lastRaiseMoney, betLevel, bbMoney)
}
