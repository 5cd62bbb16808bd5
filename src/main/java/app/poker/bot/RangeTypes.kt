/*
 * Shared range types for the bot: the HandRange set interface, alias names over it and other
 * types, bucket enums, the post-flop filter contract, and objects that forward to package-level
 * functions in app.poker.bot.
 */
package app.poker.bot

import com.dorvato.poker.model.common.game.Card

/** A set of pocket-card combos. */
interface HandRange {
    /**
     * Each Hand counts once, whichever card comes first.
     */
    val hands: Set<Hand>
}

/**
 * Aliases only add names, so any HandRange can be passed as a RangeMatrix or
 * CompoundPreFlopHandRange.
 */
typealias RangeMatrix = HandRange
typealias CompoundPreFlopHandRange = HandRange
typealias CombinedRange = SetHandRange
typealias PocketPairRange = RankHandRange
typealias RangeListBuilder = RangeSetBuilder
typealias ComparisonResult = app.poker.HandComparison

enum class SuitedMode { SUITED, OFF_SUITED, ALL_SUITED }

/** Amount to call against the pot, smallest first. */
enum class PotRatioBucket { MICRO, LOW, MID, HIGH, MEGA }

/** Amount to call against the pot, by the preflop cut points; smallest first. */
enum class StackRatioBucket { MICRO, LOW, MID, HIGH, MEGA }

/** Decides whether a post-flop hand belongs to a move's range. */
interface PostFlopHandFilter {
    fun matches(postFlopHand: PostFlopHand): Boolean
}

object PresetRanges {
    /** Every one of the 1326 combos. */
    fun random(): RangeMatrix = TopPercentRange(weights).subsetByPercent(1f)
}

object PreflopChart {
    /**
     * These getters read the package-level values on each access and keep no copy.
     */
    val weights get() = app.poker.bot.weights
    val combined get() = app.poker.bot.combined
    /**
     * The spread operator passes the ranges on to union as its varargs.
     */
    fun merge(vararg ranges: HandRange) = union(*ranges)
}

object HandEvaluator {
    fun evaluate(pocketCards: Hand, boardCards: Set<Card>) = app.poker.bot.evaluate(pocketCards, boardCards)
    fun compareCombinations(first: Combination, second: Combination) =
        app.poker.bot.compareCombinations(first, second)
}

object BotStrategy {
    /**
     * Each member forwards its arguments unchanged to the package-level function of the same name.
     */
    fun chooseAction(gameData: bot.engine.BotGameData, moves: List<poker.Action>, aggressive: Boolean) =
        app.poker.bot.chooseAction(gameData, moves, aggressive)
    fun estimateHandPotential(hand: Hand, boardCards: Set<Card>, aggressive: Boolean) =
        app.poker.bot.estimateHandPotential(hand, boardCards, aggressive)
}
