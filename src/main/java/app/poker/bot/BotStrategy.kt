/*
 * Picks a poker bot's action for the player at index gameData.turn in gameData.players.
 * chooseAction first checks the supplied move list against the allowed options, then sends preflop
 * to range-table logic and flop, turn and river to board-aware logic. Both paths add to the pot
 * each player's investment, capped at the acting player's total chips. They then build a map from
 * action type to hand range, keyed on the allowed moves, bet level and a ratio bucket, load it
 * into a selector, and return the selector's pick from the given moves. estimateHandPotential
 * scores how many unseen cards improve a hand, and the two classify functions turn chips to call
 * over pot into five buckets.
 */
package app.poker.bot

import com.dorvato.poker.model.common.game.Card
import bot.engine.BotGameData
import bot.engine.Position.BB
import bot.engine.Position.BTN
import bot.engine.Position.CO
import bot.engine.Position.MP
import bot.engine.Position.SB
import poker.Action
import poker.Action.ActionType.CALL
import poker.Action.ActionType.CHECK
import poker.Action.ActionType.FOLD
import poker.Action.ActionType.RAISE
import poker.Street
import room.RoomType
import kotlin.math.min

/**
 * Built once when this file's top-level properties initialize and shared by every call; both
 * short-handed SNG branches ask it for subsetByPercent(0.95f) when aggressive is true.
 */
private val rangeCache = TopPercentRange(PreflopChart.weights)

/**
 * Entry point; the move list must be non-empty and must contain each action type that moveOptions
 * allows, or a check below throws.
 */
fun chooseAction(gameData: BotGameData, botSelectedSortedMoves: List<Action>, aggressive: Boolean): Action {
    if (gameData.moveOptions.canRaise) {
        // check throws IllegalStateException when raising is allowed but no RAISE entry was
        // supplied, so selectors never receive ranges for an action missing from the list; the
        // next two checks do the same for CALL and CHECK.
        check(botSelectedSortedMoves.any { it.action == RAISE } )
    }
    if (gameData.moveOptions.canCall) {
        check(botSelectedSortedMoves.any { it.action == Action.ActionType.CALL } )
    }
    if (gameData.moveOptions.canCheck) {
        check(botSelectedSortedMoves.any { it.action == Action.ActionType.CHECK } )
    }

    // Used as the return value, so this when must name every Street constant; adding a street
    // fails compilation until it is routed here.
    return when (gameData.street) {
        Street.PREFLOP -> {
            choosePreflopAction(gameData, botSelectedSortedMoves, aggressive)
        }
        Street.FLOP, Street.TURN, Street.RIVER -> {
            choosePostflopAction(gameData, botSelectedSortedMoves, aggressive)
        }
    }
}

private fun choosePostflopAction(gameData: BotGameData, moves: List<Action>, aggressive: Boolean): Action {
    // Same effective pot as preflop: with pot 100, a player holding 50 behind with 20 invested has
    // max 70, so an opponent with 200 invested adds only 70 and a player with 10 adds 10.
    var pot = gameData.pot
    val player = gameData.players[gameData.turn]
    val max = player.restMoney + player.investedMoney
    gameData.players.forEach { pot += min(it.investedMoney, max) }

    val hand = Hand(player.cards[0], player.cards[1])
    val selector = BoardAwareMoveSelector(gameData.moveOptions)

    val moveOptions = gameData.moveOptions
    // Call is open and check is not, and raising is possible; the third branch below handles the
    // same spot when raising is not allowed.
    if (moveOptions.canFold && moveOptions.canRaise && moveOptions.canCall && !moveOptions.canCheck) {
        // Any betLevel other than 1, including 0 or higher levels, takes the else branch with its
        // fixed raise range.
        val map = if (gameData.betLevel == 1) {
            // Chips still needed to call: callAmount 60 with 20 invested gives 40, and with an
            // effective pot of 160 the ratio is 0.25, which is LOW.
            val toCall = moveOptions.callAmount - player.investedMoney

            // The three ranges classify the same arguments, so they always share one bucket; keep
            // their bucket lists in step when changing thresholds.
            val callRange = when (classifyPotRatio(toCall, pot)) {
                PotRatioBucket.MICRO -> PostFlopHandRange()
                PotRatioBucket.LOW -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_LOW),
                        PostFlopHandRange(minPotential = if (aggressive) 3f else 4f)
                    )
                }
                PotRatioBucket.MID -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_LOW),
                        PostFlopHandRange(minPotential = 4f)
                    )
                }
                PotRatioBucket.HIGH, PotRatioBucket.MEGA -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_LOW),
                        PostFlopHandRange(minPotential = 7f)
                    )
                }
            }

            // Raise thresholds tighten with the bucket; MEGA requires TWO_PAIR or minPotential 14f
            // instead of PAIR_TOP.
            val raiseRange = when (classifyPotRatio(toCall, pot)) {
                PotRatioBucket.MICRO -> {
                    CompoundPostFlopHandRange.of(PostFlopHandRange())
                }
                PotRatioBucket.LOW, PotRatioBucket.MID -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_TOP),
                        PostFlopHandRange(maxCombination = Combination.HIGH_CARD)
                    )
                }
                PotRatioBucket.HIGH -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_TOP),
                        PostFlopHandRange(maxCombination = Combination.HIGH_CARD, minPotential = 1.5f)
                    )
                }
                PotRatioBucket.MEGA -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.TWO_PAIR),
                        PostFlopHandRange(minPotential = 14f)
                    )
                }
            }

            // Only MICRO gets a capped fold range, with FLUSH_ON_BOARD and maxPotential 5f; every
            // other bucket uses the argument-free range.
            val folRange = when (classifyPotRatio(toCall, pot)) {
                PotRatioBucket.MICRO -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(maxCombination = Combination.FLUSH_ON_BOARD, maxPotential = 5f)
                    )
                }
                PotRatioBucket.LOW, PotRatioBucket.MID, PotRatioBucket.HIGH, PotRatioBucket.MEGA -> {
                    PostFlopHandRange()
                }
            }

            mapOf(
                FOLD to folRange,
                RAISE to raiseRange,
                CALL to callRange
            )
        } else {
            // Raise range does not depend on the pot ratio here and matches the MEGA raise range
            // at betLevel 1.
            val raiseRange = CompoundPostFlopHandRange.of(
                PostFlopHandRange(Combination.TWO_PAIR),
                PostFlopHandRange(minPotential = 14f)
            )

            val callRange = when (classifyPotRatio(moveOptions.callAmount - player.investedMoney, pot)) {
                PotRatioBucket.MICRO -> {
                    PostFlopHandRange()
                }
                PotRatioBucket.LOW, PotRatioBucket.MID -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_LOW),
                        PostFlopHandRange(minPotential = 4f)
                    )
                }
                PotRatioBucket.HIGH, PotRatioBucket.MEGA -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(Combination.PAIR_LOW),
                        PostFlopHandRange(minPotential = 7f)
                    )
                }
            }

            val foldRange = when (classifyPotRatio(moveOptions.callAmount - player.investedMoney, pot)) {
                PotRatioBucket.MICRO -> {
                    CompoundPostFlopHandRange.of(
                        PostFlopHandRange(maxCombination = Combination.FLUSH_ON_BOARD, maxPotential = 5f)
                    )
                }
                PotRatioBucket.LOW, PotRatioBucket.MID, PotRatioBucket.HIGH, PotRatioBucket.MEGA -> {
                    PostFlopHandRange()
                }
            }

            mapOf(
                FOLD to foldRange,
                RAISE to raiseRange,
                CALL to callRange
            )
        }

        // The same selector instance gets its ranges just before select, and select also receives
        // the board as a set and the aggressive flag.
        selector.setMoveRanges(map)

        return selector.select(hand, gameData.boardCards.toSet(), moves, aggressive)
    } else if (moveOptions.canFold && moveOptions.canRaise && moveOptions.canCheck && !moveOptions.canCall) {
        // River and turn build identical maps; only the flop differs, using the argument-free
        // range for RAISE.
        val map = if (gameData.street == Street.RIVER) {
            mapOf(
                FOLD to NoMatchFilter(),
                RAISE to CompoundPostFlopHandRange.of(
                    PostFlopHandRange(Combination.PAIR_SECOND),
                    PostFlopHandRange(maxCombination = Combination.ROYAL_FLUSH_ON_BOARD)
                ),
                CHECK to PostFlopHandRange()
            )
        } else if (gameData.street == Street.TURN) {
            mapOf(
                FOLD to NoMatchFilter(),
                RAISE to CompoundPostFlopHandRange.of(
                    PostFlopHandRange(Combination.PAIR_SECOND),
                    PostFlopHandRange(maxCombination = Combination.ROYAL_FLUSH_ON_BOARD)
                ),
                CHECK to PostFlopHandRange()
            )
        } else {
            mapOf(
                FOLD to NoMatchFilter(),
                RAISE to PostFlopHandRange(),
                CHECK to PostFlopHandRange()
            )
        }

        selector.setMoveRanges(map)

        return selector.select(hand, gameData.boardCards.toSet(), moves, aggressive)
    } else if (moveOptions.canFold && moveOptions.canCall && !moveOptions.canCheck) {
        val callRange = when (classifyPotRatio(moveOptions.callAmount - player.investedMoney, pot)) {
            PotRatioBucket.MICRO -> PostFlopHandRange()
            PotRatioBucket.LOW, PotRatioBucket.MID -> {
                CompoundPostFlopHandRange.of(
                    PostFlopHandRange(Combination.PAIR_LOW),
                    PostFlopHandRange(minPotential = 4f)
                )
            }
            PotRatioBucket.HIGH, PotRatioBucket.MEGA -> {
                CompoundPostFlopHandRange.of(
                    PostFlopHandRange(Combination.PAIR_LOW),
                    PostFlopHandRange(minPotential = 7f)
                )
            }
        }

        val foldRange = when (classifyPotRatio(moveOptions.callAmount - player.investedMoney, pot)) {
            PotRatioBucket.MICRO -> {
                CompoundPostFlopHandRange.of(
                    PostFlopHandRange(maxCombination = Combination.FLUSH_ON_BOARD, maxPotential = 5f)
                )
            }
            PotRatioBucket.LOW, PotRatioBucket.MID, PotRatioBucket.HIGH, PotRatioBucket.MEGA -> {
                PostFlopHandRange()
            }
        }

        val map = mapOf(
            FOLD to foldRange,
            CALL to callRange
        )

        selector.setMoveRanges(map)

        return selector.select(hand, gameData.boardCards.toSet(), moves, aggressive)
    } else {
        // Any other option mix returns the first supplied move without consulting ranges; an empty
        // list throws IndexOutOfBoundsException here.
        return moves[0]
    }
}

private fun choosePreflopAction(gameData: BotGameData, moves: List<Action>, aggressive: Boolean): Action {
    var pot = gameData.pot
    val player = gameData.players[gameData.turn]
    val max = player.restMoney + player.investedMoney
    gameData.players.forEach { pot += min(it.investedMoney, max) }

    val moveOptions = gameData.moveOptions
    val selector = RangeOnlyMoveSelector(moveOptions)
    // Short-handed means at most 3 entries in players when aggressive, otherwise at most 2, and
    // applies only to SNG rooms.
    if (gameData.roomType == RoomType.SNG && gameData.players.size <= (if (aggressive) 3 else 2)) {
        //region short-handed SNG
        if (gameData.betLevel == 0) {
            // The strong and weak lists are merged through PreflopChart.merge and wrapped as one
            // MergedHandRange for RAISE.
            val weakRaiseRange = RangeParser.parse("Q6s, J7s-J6s, T7s-T6s, 97s-96s, 86s+, 76s, 65s, 54s, A3o-A2o, K7o-K6o, Q8o-Q6o, J8o-J6o, T8o-T7o, 97o+, 87o, 76o, 65o, 54o")
            val strongRaiseRange = RangeParser.parse("55+, A2s+, K9s+, Q9s+, J9s+, T9s, A5o+, KTo+, QTo+, JTo")
            val raiseRange = MergedHandRange(PreflopChart.merge(strongRaiseRange, weakRaiseRange))
            // Call range widens by case: aggressive takes the cached 95% subset, raise-allowed a
            // narrower list, and otherwise the widest list.
            val callRange = if (aggressive) {
                rangeCache.subsetByPercent(0.95f)
            } else if (moveOptions.canRaise) {
                RangeParser.parse("77-22, A8s-A2s, K9s-K2s, Q9s-Q2s, J9s-J2s, T3s+, 95s+, 85s+, 75s+, 64s+, 54s, A9o-A2o, K9o-K2o, Q9o-Q5o, J9o-J7o, T7o+, 97o+, 87o")
            } else {
                RangeParser.parse("22+, A2s+, K2s+, Q2s+, J2s+, T3s+, 95s+, 85s+, 75s+, 64s+, 54s, A2o+, K2o+, Q5o+, J7o+, T7o+, 97o+, 87o")
            }

            selector.setMoveRanges(mapOf(
                RAISE to raiseRange,
                CALL to callRange,
                CHECK to PreflopChart.combined
            ))
        } else {
            // At any betLevel other than 0 the short-handed raise range is fixed, and CHECK gets
            // no range.
            val raiseRange = RangeParser.parse("88+, ATs+, KQs, AJo+, KQo")

            val callRange = if (aggressive) {
                rangeCache.subsetByPercent(0.95f)
            } else {
                RangeParser.parse("22+, A2s+, K2s+, Q2s+, J2s+, T3s+, 95s+, 85s+, 75s+, 64s+, 54s, A2o+, K2o+, Q5o+, J7o+, T7o+, 97o+, 87o")
            }

            selector.setMoveRanges(mapOf(
                RAISE to raiseRange,
                CALL to callRange
            ))
        }
        //endregion
    } else {
        if (gameData.betLevel == 0) {
            // Counts non-BB players whose investment equals exactly one big blind; with two such
            // players investedBB is 2 and the 2+ region applies, while a player with 0 or 3 big
            // blinds in is not counted.
            val investedBB = gameData.players.filter { it.position != BB }.count { it.investedMoney == gameData.bbMoney }
            if (investedBB == 0) {
                //region no BBs yet on table
                if (moveOptions.canRaise) {
                    // Raise range depends on the acting player's position, opening wider from MP
                    // through SB.
                    val raiseRange = when (gameData.players[gameData.turn].position) {
                        MP -> RangeParser.parse("55+, A5s+, K9s+, Q9s+, J9s+, T9s, A9o+, KJo+, QJo")
                        CO -> RangeParser.parse("44+, A2s+, K8s+, Q8s+, J8s+, T9s, 98s, A7o+, KTo+, QTo+, JTo")
                        BTN -> RangeParser.parse("33+, A2s+, K2s+, Q6s+, J7s+, T8s+, 98s, 87s, 76s, A2o+, K7o+, Q9o+, J9o+")
                        SB -> RangeParser.parse("22+, A2s+, K2s+, Q2s+, J2s+, T3s+, 94s+, 85s+, 76s, A2o+, K3o+, Q4o+, J5o+, T6o+, 97o+, 87o")
                        // error throws IllegalStateException with an empty message; the when is
                        // used as a value, so every Position needs a branch.
                        BB -> error("")
                    }

                    val callRange = RangeParser.parse("22+, A2s+, K8s+, Q8s+, J8s+, T8s+, 98s, 87s, 76s, 65s, 54s, A2o+, K8o+, Q8o+, J8o+, T8o+, 98o, 87o")

                    selector.setMoveRanges(mapOf(
                        RAISE to raiseRange,
                        CALL to callRange,
                        CHECK to PreflopChart.combined
                    ))
                } else {
                    // Without a raise option only CALL is mapped, to the full combined chart.
                    selector.setMoveRanges(mapOf(
                        CALL to PreflopChart.combined
                    ))
                }
                //endregion
            } else if (investedBB == 1) {
                //region 1 BB already on table

                if (moveOptions.canRaise) {
                    // With one one-big-blind investor the raise range matches the CO open list
                    // above, whatever the acting position.
                    val raiseRange = RangeParser.parse("44+, A2s+, K8s+, Q8s+, J8s+, T9s, 98s, A7o+, KTo+, QTo+, JTo")
                    val callRange  = RangeParser.parse("22+, A2s+, K8s+, Q8s+, J8s+, T8s+, 98s, 87s, 76s, 65s, 54s, A5o+, K9o+, Q9o+, JTo")

                    selector.setMoveRanges(mapOf(
                        RAISE to raiseRange,
                        CALL to callRange,
                        CHECK to PreflopChart.combined
                    ))
                } else {
                    selector.setMoveRanges(mapOf(
                        CALL to PreflopChart.combined
                    ))
                }
                //endregion
            } else if (investedBB > 1) {
                //region 2+ BBs already on table

                if (moveOptions.canRaise) {
                    // Each added one-big-blind investor tightens the raise range, now pairs from
                    // 77 and suited aces from A7s.
                    val raiseRange = RangeParser.parse("77+, A7s+, K9s+, Q9s+, J9s+, A7o+, KTo+, QTo+, JTo")
                    val callRange  = RangeParser.parse("22+, A2s+, K7s+, Q7s+, J8s+, T8s+, 98s, 87s, 76s, 65s, 54s, A7o+, K9o+, QTo+, JTo")

                    selector.setMoveRanges(mapOf(
                        RAISE to raiseRange,
                        CALL to callRange,
                        CHECK to PreflopChart.combined
                    ))
                } else {
                    selector.setMoveRanges(mapOf(
                        CALL to PreflopChart.combined
                    ))
                }
                //endregion
            } else {
                error("")
            }
        } else if (gameData.betLevel == 1) {
            val raiseRange: CompoundPreFlopHandRange
            val callRange: CompoundPreFlopHandRange

            // Uses the same chips to call over effective pot as postflop, but with different
            // thresholds: 50 to call into 150 gives 0.33, which is LOW.
            when (classifyStackRatio(moveOptions.callAmount - player.investedMoney, pot)) {
                StackRatioBucket.MICRO, StackRatioBucket.LOW -> {
                    raiseRange = RangeParser.parse("44+, A5s+, KTs+, QJs, A8o+, KJo+")
                    callRange = RangeParser.parse("22+, A2s+, K6s+, Q7s+, J7s+, T7s+, 97s+, 87s, 76s, 65s, 54s, A2o+, K7o+, Q8o+, J8o+, T8o+, 98o, 87o, 76o, 65o, 54o")
                }
                StackRatioBucket.MID -> {
                    // Lists the same hands as the MICRO and LOW raise range, written without
                    // spaces.
                    raiseRange = RangeParser.parse("44+,A5s+,KTs+,QJs,A8o+,KJo+")
                    callRange = RangeParser.parse("22+, A2s+, K8s+, Q8s+, J8s+, T8s+, 98s, 87s, 76s, 65s, 54s, A2o+, K9o+, Q9o+, J9o+, T9o, 98o")
                }
                StackRatioBucket.HIGH -> {
                    raiseRange = RangeParser.parse("88+,ATs+,KJs+,AJo+,KQo")
                    callRange = RangeParser.parse("55+, A7s+, KTs+, QTs+, JTs, A8o+, KTo+, QTo+, JTo")
                }
                StackRatioBucket.MEGA -> {
                    raiseRange = RangeParser.parse("TT+, AQs+, AQo+")
                    callRange = RangeParser.parse("55+, A7s+, KTs+, QTs+, JTs, A8o+, KTo+, QTo+, JTo")
                }
            }

            // Both ranges are computed before this point, but RAISE is mapped only when raising is
            // allowed.
            if (moveOptions.canRaise) {
                selector.setMoveRanges(mapOf(
                    RAISE to raiseRange,
                    CALL to callRange
                ))
            } else {
                selector.setMoveRanges(mapOf(
                    CALL to callRange
                ))
            }
        } else {
            // Covers every betLevel other than 0 and 1.
            val callRange = when (classifyStackRatio(moveOptions.callAmount - player.investedMoney, pot)) {
                StackRatioBucket.MICRO -> RangeParser.parse("random")
                StackRatioBucket.LOW -> RangeParser.parse("22+, A2s+, KTs+, QTs+, JTs, T9s, 98s, 87s, 76s, 65s, ATo+, KTo+, QTo+, JTo, T9o, 98o")
                StackRatioBucket.MID -> RangeParser.parse("22+, A7s+, KTs+, QTs+, JTs, A8o+, KTo+, QTo+, JTo")
                StackRatioBucket.HIGH, StackRatioBucket.MEGA -> {
                    RangeParser.parse("55+, A7s+, KTs+, QTs+, JTs, A8o+, KTo+, QTo+, JTo")
                }
            }

            if (moveOptions.canRaise) {
                selector.setMoveRanges(mapOf(
                    RAISE to RangeParser.parse("TT+, AQs+, AQo+"),
                    CALL to callRange
                ))
            } else {
                selector.setMoveRanges(mapOf(
                    CALL to callRange
                ))
            }
        }
    }

    val player1 = gameData.players[gameData.turn]
    // The hand is built from the acting player's first two cards; the selector gets only the hand
    // and moves, not the board.
    val hand = Hand(player1.cards[0], player1.cards[1])

    return selector.select(hand, moves)
}

/**
 * Returns 0 on a five-card board; otherwise sums a weight for each unseen card that alone would
 * make the hand's combination strictly better.
 */
fun estimateHandPotential(hand: Hand, boardCards: Set<Card>, aggressive: Boolean): Float{
    if (boardCards.size == 5) {
        return 0f
    }
    val current = HandEvaluator.evaluate(hand, boardCards)
    // Starts from every Card constant except CARD_UNKNOWN, then removes held and board cards,
    // leaving only cards not yet seen.
    val allCards: MutableSet<Card> = Card.values()
        .filterNot { it == Card.CARD_UNKNOWN }
        .toMutableSet()

    allCards.removeAll(hand.cards)
    allCards.removeAll(boardCards)

    var potential = 0f
    for (card in allCards.toSet()) {
        // Each candidate is added to a fresh copy of the board, so on the flop only one more card
        // is tried, never turn and river pairs.
        val newBoard = boardCards.toMutableSet()
        newBoard.add(card)

        val newCombination = HandEvaluator.evaluate(hand, newBoard.toSet())
        // Only a strictly better combination counts; an equal or weaker one adds nothing.
        if (HandEvaluator.compareCombinations(newCombination, current) == ComparisonResult.FIRST) {
            // Exhaustive when used as a value, so every Combination needs a weight and a new
            // constant must be added here; on-board, low and second combinations add 0.
            potential += when (newCombination) {
                Combination.HIGH_CARD, Combination.PAIR_ON_BOARD, Combination.TWO_PAIR_ON_BOARD,
                Combination.THREE_OF_A_KIND_ON_BOARD, Combination.STRAIGHT_ON_BOARD, Combination.FLUSH_ON_BOARD,
                Combination.FULL_HOUSE_ON_BOARD, Combination.FOUR_OF_A_KIND_ON_BOARD, Combination.STRAIGHT_FLUSH_ON_BOARD,
                Combination.ROYAL_FLUSH_ON_BOARD, Combination.PAIR_LOW, Combination.TWO_PAIR_ONE_PART_LOW,
                Combination.FLUSH_ONE_CARD_LOW, Combination.FULL_HOUSE_PAIR_PART_LOW, Combination.FOUR_OF_A_KIND_KICKER_LOW,
                Combination.PAIR_SECOND, Combination.TWO_PAIR_ONE_PART_SECOND, Combination.FULL_HOUSE_PAIR_PART_SECOND,
                Combination.FOUR_OF_A_KIND_KICKER_SECOND -> 0f
                Combination.PAIR_TOP, Combination.TWO_PAIR_ONE_PART_TOP -> if (aggressive) 0.5f else 0.25f
                Combination.FLUSH_ONE_CARD_SECOND -> if (aggressive) 0.85f else 0.75f
                Combination.TWO_PAIR -> 0.75f
                Combination.THREE_OF_A_KIND, Combination.STRAIGHT_FOUR_CARDS_ON_BOARD, Combination.STRAIGHT, Combination.FLUSH_ONE_CARD_TOP,
                Combination.FLUSH, Combination.FULL_HOUSE_TRIPLE_PART_SMALLEST, Combination.FULL_HOUSE_TRIPLE_PART_BIGGEST, Combination.FULL_HOUSE_PAIR_PART_TOP,
                Combination.FULL_HOUSE, Combination.FOUR_OF_A_KIND_KICKER_TOP, Combination.FOUR_OF_A_KIND, Combination.STRAIGHT_FLUSH, Combination.ROYAL_FLUSH ->
                    1f
            }
        }
    }
    // Flop-only boost for aggressive play: 9 cards at 1f plus 2 at 0.75f give 10.5, raised to
    // 15.75 when aggressive on a three-card board.
    return if (aggressive) potential * (if (boardCards.size == 3) 1.5f else 1f) else potential
}

/**
 * Buckets are <0.2 MICRO, <0.33 LOW, <0.43 MID, <0.6 HIGH, else MEGA; 30 into 100 is 0.3, LOW. A
 * zero denominator gives Infinity or NaN, both of which fail every test and land in MEGA.
 */
private fun classifyPotRatio(numerator: Long, denominator: Long): PotRatioBucket {
    val ratio = (numerator.toFloat()) / denominator

    return if (ratio < 0.2f) {
        PotRatioBucket.MICRO
    } else if (ratio < 0.33f) {
        PotRatioBucket.LOW
    } else if (ratio < 0.43f) {
        PotRatioBucket.MID
    } else if (ratio < 0.60f) {
        PotRatioBucket.HIGH
    } else {
        PotRatioBucket.MEGA
    }
}

/**
 * Buckets are <0.1 MICRO, <0.35 LOW, <0.75 MID, <0.85 HIGH, else MEGA; 80 into 100 is 0.8, HIGH. A
 * zero denominator also falls to MEGA.
 */
private fun classifyStackRatio(numerator: Long, denominator: Long): StackRatioBucket {
    val ratio = (numerator.toFloat()) / denominator

    return when {
        ratio < 0.1f -> StackRatioBucket.MICRO
        ratio < 0.35f -> StackRatioBucket.LOW
        ratio < 0.75f -> StackRatioBucket.MID
        ratio < 0.85f -> StackRatioBucket.HIGH
        else -> StackRatioBucket.MEGA
    }
}
