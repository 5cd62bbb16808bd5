/*
 * Classifies a hand by how much of its best five cards comes from the board rather than the
 * pocket. evaluate merges pocket and board cards and lets evaluateBest choose the best five. For
 * each HandRank it counts how many deciding ranks or chosen cards are on the board, and in some
 * cases ranks the pocket part among other ranks to pick a TOP, SECOND or LOW variant.
 * combinationOrder lists every Combination from weakest to strongest, and compareCombinations
 * compares positions in that list.
 */
package app.poker.bot

import app.poker.HandRank
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.evaluateBest
import poker.CardRank

fun evaluate(pocketCards: Hand, boardCards: Set<Card>): Combination {
    // At least three board cards are required, or IllegalStateException is thrown; every count
    // below looks at the board only.
    check(boardCards.size >= 3)

    val cards: MutableList<Card> = mutableListOf()
    cards.addAll(pocketCards.cards)
    cards.addAll(boardCards)

    // The branches below read combination.ranks by position and descriptor.cards as the chosen
    // five cards.
    val descriptor = evaluateBest(cards.toList(), 5)
    val combination = descriptor.combination

    return when (combination.title) {
        HandRank.HIGH_CARD -> Combination.HIGH_CARD

        HandRank.PAIR -> {
            val pairCardRank = combination.ranks[0]
            // The board count of the pair rank shows its source: zero means a pocket pair, one
            // means a pocket card paired the board, and two means the pair lies wholly on the
            // board.
            when (boardCards.count { it.rank == pairCardRank }) {
                0 -> {
                    // The pocket pair's rank joins the distinct board ranks and its place in
                    // descending order picks the variant; board K,9,4 with QQ gives K,Q,9,4, which
                    // is index 1, PAIR_SECOND.
                    val sortedRanks = boardCards.map { it.rank }.toMutableSet().apply {
                        add(pairCardRank)
                    }.toSet().sortedDescending()
                    when (sortedRanks.indexOf(pairCardRank)) {
                        0 -> Combination.PAIR_TOP
                        1 -> Combination.PAIR_SECOND
                        else -> Combination.PAIR_LOW
                    }
                }

                1 -> {
                    // The paired rank is already on the board, so only the board ranks are sorted;
                    // board A,J,5 paired on J gives index 1.
                    val sortedRanks = boardCards.map { it.rank }.toSet().sortedDescending()
                    val placement = sortedRanks.indexOf(pairCardRank)
                    when (placement) {
                        0 -> Combination.PAIR_TOP
                        1 -> Combination.PAIR_SECOND
                        else -> Combination.PAIR_LOW
                    }
                }

                2 -> Combination.PAIR_ON_BOARD

                else -> error("$descriptor")
            }
        }

        HandRank.TWO_PAIR -> {
            var firstPairCardRank = combination.ranks[0]
            var secondPairCardRank = combination.ranks[2]
            val firstPairCardRankCountOnBoard = boardCards.count { it.rank == firstPairCardRank }
            val secondPairCardRankCountOnBoard = boardCards.count { it.rank == secondPairCardRank }

            if (firstPairCardRankCountOnBoard == 1 && secondPairCardRankCountOnBoard == 1) {
                return Combination.TWO_PAIR
            }
            if (firstPairCardRankCountOnBoard == 2 && secondPairCardRankCountOnBoard == 2) {
                return Combination.TWO_PAIR_ON_BOARD
            }

            // Otherwise one pair lies wholly on the board; if that pair is the first rank, the
            // ranks are swapped so firstPairCardRank holds the pair made with pocket cards.
            if (firstPairCardRankCountOnBoard != 0) {
                if (firstPairCardRankCountOnBoard != 1) {
                    firstPairCardRank = secondPairCardRank.also {
                        secondPairCardRank = firstPairCardRank
                    }
                }
            }

            // The board pair's rank is dropped and the pocket-made rank is placed among the rest;
            // with first Q and board A,9,9, {A,9} minus 9 plus Q gives A,Q, which is index 1,
            // TWO_PAIR_ONE_PART_SECOND.
            val sortedRanks = boardCards.map { it.rank }.toMutableSet().apply {
                remove(secondPairCardRank)
                add(firstPairCardRank)
            }.toSet().sortedDescending()

            val placement = sortedRanks.indexOf(firstPairCardRank)
            when (placement) {
                0 -> Combination.TWO_PAIR_ONE_PART_TOP
                1 -> Combination.TWO_PAIR_ONE_PART_SECOND
                else -> Combination.TWO_PAIR_ONE_PART_LOW
            }
        }

        HandRank.THREE_OF_A_KIND -> {
            val tripleRank = combination.ranks[0]
            val tripleRankCountOnBoard = boardCards.count { it.rank == tripleRank }
            // Any other count, such as all three on the board, means the pocket cards add nothing
            // to the triple.
            when (tripleRankCountOnBoard) {
                1, 2 -> Combination.THREE_OF_A_KIND
                else -> Combination.THREE_OF_A_KIND_ON_BOARD
            }
        }

        HandRank.STRAIGHT -> {
            val cardRanks = combination.ranks
            val boardRanks = boardCards.map { it.rank }.toSet()
            // Counts distinct board ranks inside the straight: five means the board alone, four
            // means one pocket card completes it, three means both pocket cards are used, and
            // fewer throws.
            val cardRanksCountOnBoard = boardRanks.count { cardRanks.contains(it) }

            when (cardRanksCountOnBoard) {
                5 -> {
                    Combination.STRAIGHT_ON_BOARD
                }

                4 -> {
                    Combination.STRAIGHT_FOUR_CARDS_ON_BOARD
                }

                3 -> {
                    Combination.STRAIGHT
                }

                else -> {
                    error(descriptor.toString())
                }
            }
        }

        HandRank.FLUSH -> {
            // Counts board cards among the chosen five: five means the board alone, three means
            // both pocket cards, and fewer throws.
            val flushCardsCountOnBoard = boardCards.count { descriptor.cards.contains(it) }
            when (flushCardsCountOnBoard) {
                5 -> {
                    Combination.FLUSH_ON_BOARD
                }

                4 -> {
                    val flushPocketCard = pocketCards.cards.first { descriptor.cards.contains(it) }
                    val cardRank = flushPocketCard.rank
                    // The ranks outside the flush plus the pocket card's rank, sorted descending,
                    // show how many higher ranks are missing; board A,9,6,3 suited with a pocket Q
                    // leaves K,Q,…, which is index 1, FLUSH_ONE_CARD_SECOND.
                    val sortedRanks = CardRank.values().toMutableSet().apply {
                        removeAll(combination.ranks)
                        add(cardRank)
                    }.sortedDescending()
                    val placement = sortedRanks.indexOf(cardRank)

                    when (placement) {
                        0 -> Combination.FLUSH_ONE_CARD_TOP
                        1 -> Combination.FLUSH_ONE_CARD_SECOND
                        else -> Combination.FLUSH_ONE_CARD_LOW
                    }
                }

                3 -> {
                    Combination.FLUSH
                }

                else -> {
                    error(descriptor.toString())
                }
            }
        }

        HandRank.FULL_HOUSE -> {
            val tripleRank = combination.ranks[0]
            val pairRank = combination.ranks[3]
            // Only board cards among the chosen five count, so extra board cards of these ranks
            // are ignored.
            val tripleRankCountOnBoard = boardCards.count { it.rank == tripleRank && descriptor.cards.contains(it) }
            val pairRankCountOnBoard = boardCards.count { it.rank == pairRank && descriptor.cards.contains(it) }
            val rankCountOnBoard = tripleRankCountOnBoard + pairRankCountOnBoard

            when (rankCountOnBoard) {
                5 -> Combination.FULL_HOUSE_ON_BOARD

                4 -> {
                    // One pocket card joins four board cards, and the variant depends only on
                    // whether the triple rank outranks the pair rank.
                    if (tripleRank > pairRank) {
                        Combination.FULL_HOUSE_TRIPLE_PART_BIGGEST
                    } else {
                        Combination.FULL_HOUSE_TRIPLE_PART_SMALLEST
                    }
                }

                3 -> {
                    // With the whole triple on the board, the pocket cards form the pair; any
                    // other three-card split uses both pocket cards.
                    val isTriple = tripleRankCountOnBoard == 3 || pairRankCountOnBoard == 3

                    if (isTriple) {
                        // The pair rank replaces the triple rank among the board ranks; board
                        // 7,7,7,K,2 with QQ gives K,Q,2, which is index 1,
                        // FULL_HOUSE_PAIR_PART_SECOND.
                        val sortedRanks = boardCards.map { it.rank }.toMutableSet().apply {
                            remove(tripleRank)
                            add(pairRank)
                        }.toSet().sortedDescending()
                        when (sortedRanks.indexOf(pairRank)) {
                            0 -> Combination.FULL_HOUSE_PAIR_PART_TOP
                            1 -> Combination.FULL_HOUSE_PAIR_PART_SECOND
                            else -> Combination.FULL_HOUSE_PAIR_PART_LOW
                        }
                    } else {
                        Combination.FULL_HOUSE
                    }
                }

                else -> error(descriptor.toString())
            }
        }

        HandRank.FOUR_OF_A_KIND -> {
            val fourRank = combination.ranks[0]
            val kickerRank = combination.ranks[4]
            val fourRankCountOnBoard = boardCards.count { it.rank == fourRank }
            val kickerRankCountOnBoard = boardCards.count { it.rank == kickerRank }
            // With fewer than four board cards of the quad rank, a pocket card is part of the
            // quads and the kicker is not examined.
            when (fourRankCountOnBoard) {
                4 -> {
                    // Quads on the board with the kicker rank also on the board count as the
                    // board's hand. Otherwise the kicker is ranked among all ranks except the quad
                    // rank, so an ace kicker to quad fives is at index 0.
                    if (kickerRankCountOnBoard == 1) {
                        Combination.FOUR_OF_A_KIND_ON_BOARD
                    } else {
                        val sortedRanks = CardRank.values().toMutableSet().apply {
                            remove(fourRank)
                        }.toSet().sortedDescending()
                        when (sortedRanks.indexOf(kickerRank)) {
                            0 -> Combination.FOUR_OF_A_KIND_KICKER_TOP
                            1 -> Combination.FOUR_OF_A_KIND_KICKER_SECOND
                            else -> Combination.FOUR_OF_A_KIND_KICKER_LOW
                        }
                    }
                }

                else -> Combination.FOUR_OF_A_KIND
            }
        }

        HandRank.STRAIGHT_FLUSH -> {
            // All five chosen cards on the board means the board alone holds it; the royal flush
            // branch applies the same test.
            val flushCardsCountOnBoard = boardCards.count { descriptor.cards.contains(it) }
            when (flushCardsCountOnBoard) {
                5 -> Combination.STRAIGHT_FLUSH_ON_BOARD
                else -> Combination.STRAIGHT_FLUSH
            }
        }

        HandRank.ROYAL_FLUSH -> {
            val flushCardsCountOnBoard = boardCards.count { descriptor.cards.contains(it) }
            when (flushCardsCountOnBoard) {
                5 -> Combination.ROYAL_FLUSH_ON_BOARD
                else -> Combination.ROYAL_FLUSH
            }
        }
    }
}

/**
 * Strength is the index here, so hands resting wholly on the board rank below even PAIR_LOW.
 */
val combinationOrder: List<Combination> = listOf(
    // Weak
    Combination.HIGH_CARD,
    Combination.PAIR_ON_BOARD,
    Combination.TWO_PAIR_ON_BOARD,
    Combination.THREE_OF_A_KIND_ON_BOARD,
    Combination.STRAIGHT_ON_BOARD,
    Combination.FLUSH_ON_BOARD,
    Combination.FULL_HOUSE_ON_BOARD,
    Combination.FOUR_OF_A_KIND_ON_BOARD,
    Combination.STRAIGHT_FLUSH_ON_BOARD,
    Combination.ROYAL_FLUSH_ON_BOARD,
    Combination.PAIR_LOW,
    Combination.TWO_PAIR_ONE_PART_LOW,
    Combination.FLUSH_ONE_CARD_LOW,
    Combination.FULL_HOUSE_PAIR_PART_LOW,
    Combination.FOUR_OF_A_KIND_KICKER_LOW,
    Combination.PAIR_SECOND,
    Combination.TWO_PAIR_ONE_PART_SECOND,
    Combination.FULL_HOUSE_PAIR_PART_SECOND,
    Combination.FOUR_OF_A_KIND_KICKER_SECOND,
    Combination.PAIR_TOP,
    Combination.TWO_PAIR_ONE_PART_TOP,
    Combination.TWO_PAIR,
    Combination.FLUSH_ONE_CARD_SECOND,
    Combination.THREE_OF_A_KIND,
    Combination.STRAIGHT_FOUR_CARDS_ON_BOARD,
    Combination.STRAIGHT,
    Combination.FLUSH_ONE_CARD_TOP,
    Combination.FLUSH,
    Combination.FULL_HOUSE_TRIPLE_PART_SMALLEST,
    Combination.FULL_HOUSE_TRIPLE_PART_BIGGEST,
    Combination.FULL_HOUSE_PAIR_PART_TOP,
    Combination.FULL_HOUSE,
    Combination.FOUR_OF_A_KIND_KICKER_TOP,
    Combination.FOUR_OF_A_KIND,
    Combination.STRAIGHT_FLUSH,
    // Strong
    Combination.ROYAL_FLUSH
).also { order ->
    // Every combination must have a place in the order
    for (combination in Combination.values()) {
        // A missing constant throws IllegalStateException while this property is initialized, so
        // indexOf below never gets -1.
        check(order.contains(combination))
    }
}

/**
 * FIRST means first sits later in combinationOrder, which makes it stronger; PAIR_TOP (19) against
 * TWO_PAIR_ON_BOARD (2) gives FIRST.
 */
fun compareCombinations(first: Combination, second: Combination): ComparisonResult {
    val firstIndex = combinationOrder.indexOf(first)
    val secondIndex = combinationOrder.indexOf(second)
    return when {
        firstIndex == secondIndex -> ComparisonResult.EQUAL
        firstIndex > secondIndex -> ComparisonResult.FIRST
        else -> ComparisonResult.SECOND.takeIf { secondIndex > firstIndex }
            ?: error("")
    }
}
