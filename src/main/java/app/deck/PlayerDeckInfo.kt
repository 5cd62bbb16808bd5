/*
 * Wraps one deal and a seat, and computes hand evaluations for that seat and for every other seat
 * that is in the game or out of money. Each value is built on first read with lazy(NONE), which
 * does no locking, so each must first be read from one thread only.
 */
package app.deck

import app.holdem.DealState
import app.poker.bot.BotStrategy
import app.poker.bot.HandEvaluator
import app.debug.DebugUtils.getValueForTestGroup
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.evaluateBest
import poker.rule.EffectiveCombAndOutCount
import poker.table.PlayerState.PlayerStatus
import kotlin.LazyThreadSafetyMode.NONE

class PlayerDeckInfo(
    val deck: DealState,
    playerId: Int,
    playerStatuses: List<PlayerStatus>,
) {

    /**
     * Set from the test group's variant, defaulting to false, and passed to every hand-potential
     * estimate.
     */
    private val improveEnabled = getValueForTestGroup(
        "BOT_IMPROVE_137_TEST_NAME",
        mapOf("ENABLED" to true, "CONTROL" to false),
        false
    )

    private val isInGame =
        playerStatuses[playerId] == PlayerStatus.IN_GAME || playerStatuses[playerId] == PlayerStatus.NO_MONEY

    /**
     * Indices of the other seats in ascending order; equities, bestHands and allBestHands follow
     * this order, not seat numbers.
     */
    private val playersForAll by lazy(NONE) {
        playerStatuses
            .withIndex()
            .filter { it.index != playerId }
            .filter { it.value == PlayerStatus.IN_GAME || it.value == PlayerStatus.NO_MONEY }
            .map { it.index }
    }

    val equity by lazy(NONE) {
        val hand = deck.playerCards[playerId]
        val combination = HandEvaluator.evaluate(hand, deck.deadCards.toSet())
        EffectiveCombAndOutCount(combination, BotStrategy.estimateHandPotential(hand, deck.deadCards.toSet(), improveEnabled))
    }

    /**
     * Best five-card combination of this seat's hole cards plus the deal's dead cards; outsHand
     * does the same with the community cards.
     */
    val handStrength by lazy(NONE) {
        evaluateBest(mutableListOf<Card>().apply {
            addAll(deck.playerCards[playerId].cards)
            addAll(deck.deadCards.toSet())
        }, 5).combination
    }

    val outsHand by lazy(NONE) {
        evaluateBest(mutableListOf<Card>().apply {
            addAll(deck.playerCards[playerId].cards)
            addAll(deck.communityCards.toSet())
        }, 5).combination
    }

    /**
     * Same calculation as equity, once per seat in playersForAll.
     */
    val equities by lazy(NONE) {
        playersForAll.map {
            val hand = deck.playerCards[it]
            val combination = HandEvaluator.evaluate(hand, deck.deadCards.toSet())
            EffectiveCombAndOutCount(combination, BotStrategy.estimateHandPotential(hand, deck.deadCards.toSet(), improveEnabled))
        }
    }

    val bestHands by lazy(NONE) {
        playersForAll.map {
            val cards = mutableListOf<Card>().apply {
                addAll(deck.playerCards[it].cards)
                addAll(deck.deadCards.toSet())
            }
            evaluateBest(cards, 5).combination
        }
    }

    val allBestHands by lazy(NONE) {
        playersForAll.map {
            val cards = mutableListOf<Card>().apply {
                addAll(deck.playerCards[it].cards)
                addAll(deck.communityCards.toSet())
            }
            evaluateBest(cards, 5).combination
        }
    }
}
