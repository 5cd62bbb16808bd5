/*
 * Defines fixed preflop data as top-level values: combined, a HandRange built by adding thirteen
 * range objects to a RangeListBuilder and calling combine, and weights, a set of 169 pairs that
 * gives a float to each pocket pair and to each suited and offsuit two-rank hand. union merges the
 * hands of any number of HandRange values into one set. Both values are built once, when this
 * file's top-level properties are first initialized. Every RankPairRange in weights runs its
 * rank-order check at that point, so a badly ordered entry fails on first use of the file.
 */
package app.poker.bot

import app.poker.bot.SuitedMode.*
import poker.CardRank.*

val combined: HandRange = RangeListBuilder()
  .apply {
    // apply runs these add calls with the builder as receiver and then returns that same builder.
    // So combine runs only after all thirteen ranges are added. This first entry is a
    // PairsFromRankHands built from TWO, and the remaining twelve are SuitedKickerRangeHands.
    add(PairsFromRankHands(TWO))
    // Each SuitedKickerRangeHands call passes a different top rank, from ACE down to THREE, with
    // TWO as the second rank and ALL_SUITED as the mode. In every call the top rank is strictly
    // above TWO.
    add(SuitedKickerRangeHands(ACE, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(KING, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(QUEEN, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(JACK, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(TEN, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(NINE, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(EIGHT, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(SEVEN, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(SIX, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(FIVE, TWO, ALL_SUITED))
    add(SuitedKickerRangeHands(FOUR, TWO, ALL_SUITED))
    // THREE is the lowest top rank listed because it is the only rank between it and TWO. Nothing
    // else in this file reads combined.
    add(SuitedKickerRangeHands(THREE, TWO, ALL_SUITED))
  }.combine()

/**
 * A set of Pair(range, Float) entries: 13 pocket pairs, then 78 suited and 78 offsuit
 * RankPairRange values, each written higher rank first as RankPairRange's check requires. The
 * number rows in the comments above each block repeat the floats row by row, one row per first
 * rank, so keep them in step when editing. Values do not always fall with the second rank: ACE
 * FIVE suited gets 1.17, while ACE SIX suited gets 1.11. Several low offsuit hands get 0.00.
 * RankPairRange has no equals override, so two entries with the same ranks would both stay in the
 * set.
 */
val weights = setOf(
  // 6.97 5.76 4.81 4 3.4 2.81 2.34 1.89 1.57 1.26 1.02 0.85 0.73
  PocketPairRange(ACE) to 6.97f,
  PocketPairRange(KING) to 5.76f,
  PocketPairRange(QUEEN) to 4.81f,
  PocketPairRange(JACK) to 4f,
  PocketPairRange(TEN) to 3.4f,
  PocketPairRange(NINE) to 2.81f,
  PocketPairRange(EIGHT) to 2.34f,
  PocketPairRange(SEVEN) to 1.89f,
  PocketPairRange(SIX) to 1.57f,
  PocketPairRange(FIVE) to 1.26f,
  PocketPairRange(FOUR) to 1.02f,
  PocketPairRange(THREE) to 0.85f,
  PocketPairRange(TWO) to 0.73f,
  // 3.05 2.51 2.11 1.82 1.45 1.32 1.2 1.11 1.17 1.1 1.03 0.94
  RankPairRange(ACE, KING, SUITED) to 3.05f,
  RankPairRange(ACE, QUEEN, SUITED) to 2.51f,
  RankPairRange(ACE, JACK, SUITED) to 2.11f,
  RankPairRange(ACE, TEN, SUITED) to 1.82f,
  RankPairRange(ACE, NINE, SUITED) to 1.45f,
  RankPairRange(ACE, EIGHT, SUITED) to 1.32f,
  RankPairRange(ACE, SEVEN, SUITED) to 1.20f,
  RankPairRange(ACE, SIX, SUITED) to 1.11f,
  RankPairRange(ACE, FIVE, SUITED) to 1.17f,
  RankPairRange(ACE, FOUR, SUITED) to 1.10f,
  RankPairRange(ACE, THREE, SUITED) to 1.03f,
  RankPairRange(ACE, TWO, SUITED) to 0.94f,
  // 1.96 1.69 1.52 1.17 1.00 0.92 0.86 0.78 0.71 0.65 0.59
  // 1.56 1.42 1.09 0.92 0.71 0.67 0.59 0.53 0.48 0.43
  // 1.37 1.05 0.87 0.65 0.47 0.42 0.37 0.33 0.29
  // 1.08 0.92 0.70 0.51 0.33 0.29 0.26 0.24
  // 0.92 0.75 0.56 0.34 0.24 0.22 0.19
  // 0.82 0.67 0.46 0.27 0.17 0.15
  // 0.74 0.55 0.36 0.20 0.11
  // 0.65 0.49 0.30 0.14
  // 0.59 0.41 0.22
  // 0.35 0.19
  // 0.14
  RankPairRange(KING, QUEEN, SUITED) to 1.96f,
  RankPairRange(KING, JACK, SUITED) to 1.69f,
  RankPairRange(KING, TEN, SUITED) to 1.52f,
  RankPairRange(KING, NINE, SUITED) to 1.17f,
  RankPairRange(KING, EIGHT, SUITED) to 1.00f,
  RankPairRange(KING, SEVEN, SUITED) to 0.92f,
  RankPairRange(KING, SIX, SUITED) to 0.86f,
  RankPairRange(KING, FIVE, SUITED) to 0.78f,
  RankPairRange(KING, FOUR, SUITED) to 0.71f,
  RankPairRange(KING, THREE, SUITED) to 0.65f,
  RankPairRange(KING, TWO, SUITED) to 0.59f,

  RankPairRange(QUEEN, JACK, SUITED) to 1.56f,
  RankPairRange(QUEEN, TEN, SUITED) to 1.42f,
  RankPairRange(QUEEN, NINE, SUITED) to 1.09f,
  RankPairRange(QUEEN, EIGHT, SUITED) to 0.92f,
  RankPairRange(QUEEN, SEVEN, SUITED) to 0.71f,
  RankPairRange(QUEEN, SIX, SUITED) to 0.67f,
  RankPairRange(QUEEN, FIVE, SUITED) to 0.59f,
  RankPairRange(QUEEN, FOUR, SUITED) to 0.53f,
  RankPairRange(QUEEN, THREE, SUITED) to 0.48f,
  RankPairRange(QUEEN, TWO, SUITED) to 0.43f,

  RankPairRange(JACK, TEN, SUITED) to 1.37f,
  RankPairRange(JACK, NINE, SUITED) to 1.05f,
  RankPairRange(JACK, EIGHT, SUITED) to 0.87f,
  RankPairRange(JACK, SEVEN, SUITED) to 0.65f,
  RankPairRange(JACK, SIX, SUITED) to 0.47f,
  RankPairRange(JACK, FIVE, SUITED) to 0.42f,
  RankPairRange(JACK, FOUR, SUITED) to 0.37f,
  RankPairRange(JACK, THREE, SUITED) to 0.33f,
  RankPairRange(JACK, TWO, SUITED) to 0.29f,

  RankPairRange(TEN, NINE, SUITED) to 1.08f,
  RankPairRange(TEN, EIGHT, SUITED) to 0.92f,
  RankPairRange(TEN, SEVEN, SUITED) to 0.70f,
  RankPairRange(TEN, SIX, SUITED) to 0.51f,
  RankPairRange(TEN, FIVE, SUITED) to 0.33f,
  RankPairRange(TEN, FOUR, SUITED) to 0.29f,
  RankPairRange(TEN, THREE, SUITED) to 0.26f,
  RankPairRange(TEN, TWO, SUITED) to 0.24f,

  RankPairRange(NINE, EIGHT, SUITED) to 0.92f,
  RankPairRange(NINE, SEVEN, SUITED) to 0.75f,
  RankPairRange(NINE, SIX, SUITED) to 0.56f,
  RankPairRange(NINE, FIVE, SUITED) to 0.34f,
  RankPairRange(NINE, FOUR, SUITED) to 0.24f,
  RankPairRange(NINE, THREE, SUITED) to 0.22f,
  RankPairRange(NINE, TWO, SUITED) to 0.19f,

  RankPairRange(EIGHT, SEVEN, SUITED) to 0.82f,
  RankPairRange(EIGHT, SIX, SUITED) to 0.67f,
  RankPairRange(EIGHT, FIVE, SUITED) to 0.46f,
  RankPairRange(EIGHT, FOUR, SUITED) to 0.27f,
  RankPairRange(EIGHT, THREE, SUITED) to 0.17f,
  RankPairRange(EIGHT, TWO, SUITED) to 0.15f,

  RankPairRange(SEVEN, SIX, SUITED) to 0.74f,
  RankPairRange(SEVEN, FIVE, SUITED) to 0.55f,
  RankPairRange(SEVEN, FOUR, SUITED) to 0.36f,
  RankPairRange(SEVEN, THREE, SUITED) to 0.20f,
  RankPairRange(SEVEN, TWO, SUITED) to 0.11f,

  RankPairRange(SIX, FIVE, SUITED) to 0.65f,
  RankPairRange(SIX, FOUR, SUITED) to 0.49f,
  RankPairRange(SIX, THREE, SUITED) to 0.30f,
  RankPairRange(SIX, TWO, SUITED) to 0.14f,

  RankPairRange(FIVE, FOUR, SUITED) to 0.59f,
  RankPairRange(FIVE, THREE, SUITED) to 0.41f,
  RankPairRange(FIVE, TWO, SUITED) to 0.22f,

  RankPairRange(FOUR, THREE, SUITED) to 0.35f,
  RankPairRange(FOUR, TWO, SUITED) to 0.19f,

  RankPairRange(THREE, TWO, SUITED) to 0.14f,
  // 2.60 1.99 1.51 1.21 0.82 0.70 0.57 0.50 0.54 0.46 0.41 0.35
  RankPairRange(ACE, KING, OFF_SUITED) to 2.60f,
  RankPairRange(ACE, QUEEN, OFF_SUITED) to 1.99f,
  RankPairRange(ACE, JACK, OFF_SUITED) to 1.51f,
  RankPairRange(ACE, TEN, OFF_SUITED) to 1.21f,
  RankPairRange(ACE, NINE, OFF_SUITED) to 0.82f,
  RankPairRange(ACE, EIGHT, OFF_SUITED) to 0.70f,
  RankPairRange(ACE, SEVEN, OFF_SUITED) to 0.57f,
  RankPairRange(ACE, SIX, OFF_SUITED) to 0.50f,
  RankPairRange(ACE, FIVE, OFF_SUITED) to 0.54f,
  RankPairRange(ACE, FOUR, OFF_SUITED) to 0.46f,
  RankPairRange(ACE, THREE, OFF_SUITED) to 0.41f,
  RankPairRange(ACE, TWO, OFF_SUITED) to 0.35f,
  // 1.40 1.12 0.93 0.59 0.42 0.37 0.32 0.28 0.23 0.19 0.16
  // 1.00 0.86 0.53 0.38 0.26 0.23 0.19 0.15 0.11 0.08
  // 0.83 0.51 0.36 0.24 0.15 0.12 0.08 0.05 0.02
  // 0.55 0.38 0.26 0.16 0.08 0.04 0.01 0.00
  // 0.41 0.29 0.19 0.10 0.01 0.00 0.00
  // 0.32 0.22 0.13 0.03 0.00 0.00
  // 0.25 0.16 0.07 0.00 0.00
  // 0.19 0.10 0.02 0.00
  // 0.14 0.06 0.00
  // 0.01 0.00
  // 0.00
  RankPairRange(KING, QUEEN, OFF_SUITED) to 1.40f,
  RankPairRange(KING, JACK, OFF_SUITED) to 1.12f,
  RankPairRange(KING, TEN, OFF_SUITED) to 0.93f,
  RankPairRange(KING, NINE, OFF_SUITED) to 0.59f,
  RankPairRange(KING, EIGHT, OFF_SUITED) to 0.42f,
  RankPairRange(KING, SEVEN, OFF_SUITED) to 0.37f,
  RankPairRange(KING, SIX, OFF_SUITED) to 0.32f,
  RankPairRange(KING, FIVE, OFF_SUITED) to 0.28f,
  RankPairRange(KING, FOUR, OFF_SUITED) to 0.23f,
  RankPairRange(KING, THREE, OFF_SUITED) to 0.19f,
  RankPairRange(KING, TWO, OFF_SUITED) to 0.16f,

  RankPairRange(QUEEN, JACK, OFF_SUITED) to 1.00f,
  RankPairRange(QUEEN, TEN, OFF_SUITED) to 0.86f,
  RankPairRange(QUEEN, NINE, OFF_SUITED) to 0.53f,
  RankPairRange(QUEEN, EIGHT, OFF_SUITED) to 0.38f,
  RankPairRange(QUEEN, SEVEN, OFF_SUITED) to 0.26f,
  RankPairRange(QUEEN, SIX, OFF_SUITED) to 0.23f,
  RankPairRange(QUEEN, FIVE, OFF_SUITED) to 0.19f,
  RankPairRange(QUEEN, FOUR, OFF_SUITED) to 0.15f,
  RankPairRange(QUEEN, THREE, OFF_SUITED) to 0.11f,
  RankPairRange(QUEEN, TWO, OFF_SUITED) to 0.08f,

  RankPairRange(JACK, TEN, OFF_SUITED) to 0.83f,
  RankPairRange(JACK, NINE, OFF_SUITED) to 0.51f,
  RankPairRange(JACK, EIGHT, OFF_SUITED) to 0.36f,
  RankPairRange(JACK, SEVEN, OFF_SUITED) to 0.24f,
  RankPairRange(JACK, SIX, OFF_SUITED) to 0.15f,
  RankPairRange(JACK, FIVE, OFF_SUITED) to 0.12f,
  RankPairRange(JACK, FOUR, OFF_SUITED) to 0.08f,
  RankPairRange(JACK, THREE, OFF_SUITED) to 0.05f,
  RankPairRange(JACK, TWO, OFF_SUITED) to 0.02f,

  RankPairRange(TEN, NINE, OFF_SUITED) to 0.55f,
  RankPairRange(TEN, EIGHT, OFF_SUITED) to 0.38f,
  RankPairRange(TEN, SEVEN, OFF_SUITED) to 0.26f,
  RankPairRange(TEN, SIX, OFF_SUITED) to 0.16f,
  RankPairRange(TEN, FIVE, OFF_SUITED) to 0.08f,
  RankPairRange(TEN, FOUR, OFF_SUITED) to 0.04f,
  RankPairRange(TEN, THREE, OFF_SUITED) to 0.01f,
  RankPairRange(TEN, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(NINE, EIGHT, OFF_SUITED) to 0.41f,
  RankPairRange(NINE, SEVEN, OFF_SUITED) to 0.29f,
  RankPairRange(NINE, SIX, OFF_SUITED) to 0.19f,
  RankPairRange(NINE, FIVE, OFF_SUITED) to 0.10f,
  RankPairRange(NINE, FOUR, OFF_SUITED) to 0.01f,
  RankPairRange(NINE, THREE, OFF_SUITED) to 0.00f,
  RankPairRange(NINE, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(EIGHT, SEVEN, OFF_SUITED) to 0.32f,
  RankPairRange(EIGHT, SIX, OFF_SUITED) to 0.22f,
  RankPairRange(EIGHT, FIVE, OFF_SUITED) to 0.13f,
  RankPairRange(EIGHT, FOUR, OFF_SUITED) to 0.03f,
  RankPairRange(EIGHT, THREE, OFF_SUITED) to 0.00f,
  RankPairRange(EIGHT, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(SEVEN, SIX, OFF_SUITED) to 0.25f,
  RankPairRange(SEVEN, FIVE, OFF_SUITED) to 0.16f,
  RankPairRange(SEVEN, FOUR, OFF_SUITED) to 0.07f,
  RankPairRange(SEVEN, THREE, OFF_SUITED) to 0.00f,
  RankPairRange(SEVEN, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(SIX, FIVE, OFF_SUITED) to 0.19f,
  RankPairRange(SIX, FOUR, OFF_SUITED) to 0.10f,
  RankPairRange(SIX, THREE, OFF_SUITED) to 0.02f,
  RankPairRange(SIX, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(FIVE, FOUR, OFF_SUITED) to 0.14f,
  RankPairRange(FIVE, THREE, OFF_SUITED) to 0.06f,
  RankPairRange(FIVE, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(FOUR, THREE, OFF_SUITED) to 0.01f,
  RankPairRange(FOUR, TWO, OFF_SUITED) to 0.00f,

  RankPairRange(THREE, TWO, OFF_SUITED) to 0.00f,
)

/**
 * Flattens the hands of every given range into one list. toSet then drops repeats by Hand equality
 * and keeps the order in which hands were first seen. With no arguments the result is an empty
 * set. Example: union(RankPairRange(ACE, KING, SUITED), RankPairRange(ACE, KING, OFF_SUITED))
 * gives the suited combos followed by the offsuit ones. Passing the same range instance twice adds
 * nothing new.
 */
fun union(vararg ranges: HandRange): Set<Hand> =
  ranges.flatMap(HandRange::hands).toSet()
