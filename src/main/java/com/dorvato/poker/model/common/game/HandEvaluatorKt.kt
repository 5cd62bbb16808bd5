/*
 * Converts Card lists to integer codes, runs HandEvaluator on them, and maps the reported
 * combination back to concrete cards. evaluateHoldem merges pocket and board cards and hands them
 * to evaluateBest. evaluateBest converts the evaluator result with toCombination, picks one card
 * per listed rank, limited to the flush suit for flush-type hands, and wraps the picks in a
 * HandDescriptor. combinationCards then trims that list to the cards forming the combination
 * itself.
 */
package com.dorvato.poker.model.common.game

import app.poker.HandRank.*
import poker.CardRank
import poker.HandDescriptor
import poker.HandEvaluator
import poker.Suit
import poker.toCombination

fun toValues(cards: List<Card>) = cards.map { it.value }.toIntArray()

/**
 * Every element is cast to Card, so any other element type throws ClassCastException.
 */
fun List<*>.cardsToValues(): IntArray = toValues(map { it as Card })

/**
 * Works on a copy and removes each match, so repeated ranks such as [K, K, 9] yield two distinct
 * kings; a rank with no matching card makes first throw NoSuchElementException.
 */
private fun List<Card>.pickCards(ranks: List<CardRank>, suit: Suit?) =
    toMutableList()
        .let { cards ->
            ranks.map { rank ->
                cards.first { card -> card.rank == rank && (suit == null || card.suit == suit) }
                    .also { cards.remove(it) }
            }
        }
        .toList()

/**
 * The evaluator result is asserted non-null, and count doubles as the minimum suit size for
 * dominantSuit.
 */
fun evaluateBest(cards: List<Card>, count: Int): HandDescriptor =
    HandEvaluator.evaluate(toValues(cards), count)!!.toCombination().let { combination ->
        when (combination.title) {
            HIGH_CARD -> cards.pickCards(combination.ranks, null)
            PAIR -> cards.pickCards(combination.ranks, null)
            TWO_PAIR -> cards.pickCards(combination.ranks, null)
            THREE_OF_A_KIND -> cards.pickCards(combination.ranks, null)
            STRAIGHT -> cards.pickCards(combination.ranks, null)
            // The suit filter stops an off-suit card of a needed rank from being picked ahead of
            // the flush card.
            FLUSH -> cards.pickCards(combination.ranks, cards.dominantSuit(count))
            FULL_HOUSE -> cards.pickCards(combination.ranks, null)
            FOUR_OF_A_KIND -> cards.pickCards(combination.ranks, null)
            STRAIGHT_FLUSH -> cards.pickCards(combination.ranks, cards.dominantSuit(count))
            ROYAL_FLUSH -> cards.pickCards(combination.ranks, cards.dominantSuit(count))
        }.let { picked -> HandDescriptor(picked, combination) }
    }

fun evaluateHoldem(pocketCards: List<Card>, boardCards: List<Card>, count: Int): HandDescriptor =
    mutableListOf<Card>()
        .also {
            it += pocketCards
            it += boardCards
        }
        .let { evaluateBest(it, count) }

/**
 * The fixed indexes assume the picked cards begin with the combination's own ranks, e.g. the first
 * two for a pair.
 */
val HandDescriptor.combinationCards: List<Card>
    get() = when (combination.title) {
        HIGH_CARD -> listOf(cards[0])
        PAIR -> listOf(cards[0], cards[1])
        TWO_PAIR -> listOf(cards[0], cards[1], cards[2], cards[3])
        THREE_OF_A_KIND -> listOf(cards[0], cards[1], cards[2])
        STRAIGHT -> cards
        FLUSH -> cards
        FULL_HOUSE -> cards
        FOUR_OF_A_KIND -> listOf(cards[0], cards[1], cards[2], cards[3])
        STRAIGHT_FLUSH -> cards
        ROYAL_FLUSH -> cards
    }

/**
 * Counts cards per suit in Suit.values() order and returns the first suit with at least minCount,
 * e.g. five hearts with minCount 5 gives hearts; seeding every suit with 0 keeps the !! lookup
 * safe, while no qualifying suit throws NoSuchElementException.
 */
private fun List<Card>.dominantSuit(minCount: Int): Suit =
    Suit.values()
        .associateWithTo(LinkedHashMap<Suit, Int>()) { 0 }
        .let { default ->
            fold(default) { counts, card ->
                counts.also { it[card.suit] = it[card.suit]!! + 1 }
            }
        }
        .entries
        .first { it.value >= minCount }
        .key
