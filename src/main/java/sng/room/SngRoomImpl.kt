/*
 * Runs one sit-and-go tournament: the hero and the bots sit in a fixed list of seats, and the room
 * plays hands against an OfflineGameImpl until the hero busts, wins every chip or leaves. Each
 * hand starts in startHand, which maps seats that still hold chips to game indexes counted from
 * the seat after the dealer. It then creates the game with this object as its callback target.
 * Game callbacks such as onTurn, onStateChanged and onFinished turn game states into RoomStatus
 * values and pass events on to the registered listeners, translating indexes through the current
 * GameSession. Bot turns run through a BotMove task whose result comes back in handleBotMoveReady.
 * finishHand writes the final stacks back into the seats and decides whether the tournament ends
 * or waits for requestPause to deal the next hand.
 */
package sng.room

import android.util.Log
import app.bot.ActionHub
import app.bot.InstantMoveFactory
import app.crash.CrashReporter
import app.debug.DebugUtils
import app.debug.LogBuffer
import app.gamesession.relativeIndexes
import app.gamesession.GameSession
import app.gamesession.GameSessionState
import app.gamesession.OperationGuard
import app.gamesession.SeatInfo
import app.gamesession.SeatStack
import app.holdem.BotStrategy
import moves.MoveOptions
import room.RoomType
import app.poker.game.GameResult
import app.poker.game.ShuffledDeck
import app.session.SessionTracker
import app.prize.SngDescriptor
import app.ui2.AmountFormatter
import bot.move.BotMove
import bot.move.BotMoveFactory
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig.FrdGroup
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.model.another.game.offline.Finished
import com.dorvato.poker.model.another.game.offline.FinishedRandomly
import com.dorvato.poker.model.another.game.offline.Finishing
import com.dorvato.poker.model.another.game.offline.FinishingRandomly
import com.dorvato.poker.model.another.game.offline.FinishingStreet
import com.dorvato.poker.model.another.game.offline.HeroFolded
import com.dorvato.poker.model.another.game.offline.HeroInAllin
import com.dorvato.poker.model.another.game.offline.HeroMove
import com.dorvato.poker.model.another.game.offline.HeroWaitTurn
import com.dorvato.poker.model.another.game.offline.NotStarted
import com.dorvato.poker.model.another.game.offline.OfflineGameState
import com.dorvato.poker.model.another.game.offline.Started
import com.dorvato.poker.model.another.game.offline.TurnIsMovingToBot
import com.dorvato.poker.model.another.game.offline.TurnIsMovingToHero
import gameplay.GamePlayDescription
import poker.Action
import com.dorvato.poker.model.common.game.Card
import poker.HandDescriptor
import poker.Street
import poker.table.GameState
import poker.table.PlayerState
import unnamed.OfflineGameImpl
import java.util.Collections
import kotlin.math.round

/**
 * botIds must hold exactly playersCount() minus one entries. Each one is converted to Long and
 * becomes a seat with the starting stack.
 */
class SngRoomImpl(
    private val descriptor: SngDescriptor,
    private val heroId: Long,
    private val botMoveTaskFabric: BotMoveFactory,
    private val gamePlayDescription: GamePlayDescription,
    private val instantMoveFactory: InstantMoveFactory,
    sessionTracker: SessionTracker,
    botIds: List<Number>,
) : GameController, ActionHub.Listener {

    /**
     * Taken around every call that changes the current hand, so that a move, a new hand or a close
     * does not run while another of them is in progress.
     */
    private val roomLock: OperationGuard = OperationGuard()

    private val listeners: ArrayList<GameController.Listener> = arrayListOf()
    /**
     * RoomNotStarted is the only status start() accepts. Every later value goes through setStatus
     * so listeners hear about changes.
     */
    private var status: RoomStatus = RoomNotStarted

    /**
     * Blinds start from the descriptor and only ever change in startGame, every fourth hand.
     */
    private var smallBlind: Long = descriptor.smallBlind()
    private var bigBlind: Long = descriptor.bigBlind()
    private val heroSeat: SeatStack
    /**
     * Seat 0 is always the hero, so room index 0 is the hero's key in every room-to-game map.
     */
    private val seats: List<SeatStack>
    /**
     * A seat index, not a game index. It stays 0 for the first hand, because start() skips
     * moveDealerButton.
     */
    private var dealerIndex: Int = 0

    /**
     * Null between hands. finishHand clears it, and the next startGame sets it again.
     */
    private var currentHand: GameSession? = null

    private var botMoveTask: BotMove? = null
    /**
     * Hands played since the last blind change. startGame only checks for exactly 4, and only
     * resets it when the blind really changes.
     */
    private var stageCounter = 0
    private var handsPlayed = 0
    /**
     * Chooses the deck for new games: true gives a plain ShuffledDeck, false gives a BotStrategy
     * deck built from the postflop rule tree. The remote FRD group decides, and the A/B test value
     * is used only by the EXP and SV_139 groups.
     */
    private val useInstantMoves: Boolean =
        DebugUtils.getValueForTestGroup(
            testName = "FRD_137_TEST_NAME",
            testGroupToValue = mapOf<String, Boolean>(
                "ENABLED" to true,
                "CONTROL" to false
            ),
            valueForDefaultTestGroup = false
        ).let { testValue ->
            when (RemoteConfigImpl.instance.frdStatus) {
                FrdGroup.ALL_FRD -> true
                // Enabled for sessions whose start version is at least 139, and otherwise only if
                // the test group enables it.
                FrdGroup.SV_139_FRD_REST_EXP -> sessionTracker.startVersion() >= 139 || testValue
                FrdGroup.ALL_NOT_FRD -> false
                FrdGroup.EXP -> testValue
            }
        }


    init {
        LogBuffer.addEntry(
            TAG, "init | descriptor = $descriptor" +
                    ", heroId = $heroId" +
                    ", botIds = $botIds"
        )
        // Fails fast if the descriptor's player count and the number of bots disagree, since every
        // seat mapping assumes one seat per player.
        check(descriptor.playersCount() == botIds.size + 1)
        heroSeat = SeatStack(heroId, descriptor.startStack())
        seats = buildList {
            add(heroSeat)
            // The bots' seat order is random for each room, while the hero always stays first.
            botIds.shuffled().forEach {
                val idUser = it.toLong()
                add(SeatStack(idUser, descriptor.startStack()))
            }
        }
    }

    /**
     * Runs under roomLock from start() and requestPause(). It works out this hand's stack order
     * and index maps from the current seat stacks before creating the game.
     */
    private fun startHand(
        changeBlind: Boolean  // true на первой руке: дилер не сдвигается
    ) {
        setStatus(HandStarting)

        if (!changeBlind) {
            // двигаем дилер по часовой стрелке
            moveDealerButton()
        }

        // Only seats with chips are included, in game order. Example: stacks [100, 0, 50, 200]
        // with dealer 1 give [50, 200, 100].
        val seatStacksInOrder = seats.map { it.stack() }.let {
            stacksInOrder(it, dealerIndex)
        }
        val rawIndexes = seats.map { it.stack() > 0 }
        // Seat index to game index. For the example above this is {2→0, 3→1, 0→2}, and busted seat
        // 1 has no key.
        val indexOnGametoOnRoom = seatIndexMap(dealerIndex, rawIndexes)
        val indexOnRoomToOnGame = sortedByOrder(dealerIndex, rawIndexes)

        listeners.forEach {
            // инициализируем новую руку
            it.onCardsUpdated(
                indexOnGametoOnRoom,
                indexOnRoomToOnGame,
                seatStacksInOrder
            )
        }

        // Listeners must already have the new maps before the game starts, because game.start()
        // can trigger callbacks right away.
        startGame(seatStacksInOrder, indexOnGametoOnRoom, indexOnRoomToOnGame)
    }

    private fun startGame(
        stacks: List<Long>,
        indexOnGametoOnRoom: Map<Int, Int>,
        indexOnRoomToOnGame: Map<Int, Int>
    ) {
        // The limit is a tenth of all chips in play. Example: a start stack of 1000 with 6 players
        // gives 600 before roundToTwoDigits. With a big blind of 100, 250 < 600 gives 200. Then
        // 500 < 600 gives 400. Then 1000 is not below 600, so the blind becomes the limit.
        if (stageCounter == 4) {
            val maxStack = AmountFormatter.roundToTwoDigits(
                (descriptor.startStack() * descriptor.playersCount() / 10f).toLong()
            )

            Log.i(TAG, "startGameInternal: maxBb = $maxStack")
            // каждые 4 раздачи большой блайнд удваивается, пока 2.5 блайнда меньше предела
            val multiplyStepBlind = round(bigBlind * 2 * 1.25f).toLong()
            // иначе блайнд равен пределу (все фишки / 10)
            val newBigBlind = if (multiplyStepBlind < maxStack) {
                bigBlind * 2
            } else {
                maxStack
            }
            // Listeners get the new blinds before the game that uses them is created.
            if (newBigBlind != bigBlind) {
                val newSmallBlind = newBigBlind / 2
                listeners.forEach { it.onBankUpdated(newSmallBlind, newBigBlind) }
                smallBlind = newSmallBlind
                bigBlind = newBigBlind
                stageCounter = 0
            }
        }


        // Reads the value stored under seat 0, which requires the hero's seat to hold chips in
        // this hand.
        val dealer = indexOnGametoOnRoom[0]!!

        val game = OfflineGameImpl(
            this,
            dealer,
            instantMoveFactory,
            RoomType.SNG,
            if (useInstantMoves) {
                ShuffledDeck()
            } else {
                BotStrategy(gamePlayDescription.postFlopDeckRuleTree, dealer, stacks.size)
            },
            smallBlind,
            bigBlind,
            stacks
        )
        // The session keeps both index maps so that callbacks can translate game indexes back to
        // seats.
        currentHand = GameSession(game, indexOnGametoOnRoom, indexOnRoomToOnGame)
        game.start()
    }

    // ========================= bot moves =========================
    private fun handleBotMoveReady(move: Action) {
        LogBuffer.addEntry(TAG, "handleBotMoveReady | move = $move")
        // Bot moves are only accepted while the hero is not to act: waiting for a turn, all-in or
        // folded. Any other status throws.
        check(
            when (status) {
                is GameHeroWaitTurn2,
                is HeroInAllinStatus,
                is HeroFoldedStatus -> true
                else -> false
            }
        )
        // The task has finished, so the reference is dropped before its move is applied to the
        // game.
        roomLock.lock()
        botMoveTask = null
        val hand = currentHand!!
        hand.game.makeMove(move)
        roomLock.unlock()
    }


    // ================================= UI =================================
    override fun getState(): RoomState {
            // Builds a fresh snapshot for the UI. gameSessionState is null between hands.
            return RoomState(
                heroId = heroId,
                seats = seats.map { SeatInfo(it.id(), it.stack()) },
                dealerIndex = dealerIndex,
                gameSessionState = currentHand?.let {
                    GameSessionState(
                        game = it.game.getState(),
                        indexOnRoomToOnGame = it.indexOnRoomToOnGame,
                        indexOnGameToOnRoom = it.indexOnGameToOnRoom
                    )
                },
                status = status
            )
        }

    fun addListener(listener: GameController.Listener) {
        LogBuffer.addEntry(TAG, "addListener | listener = $listener")
        // Adding the same listener twice throws, so each listener receives each event exactly
        // once.
        check(listeners.contains(listener) == false)
        listeners.add(listener)
    }

    override fun setEventListener(listener: GameController.Listener) {
        LogBuffer.addEntry(TAG, "removeListener | listener = $listener")
        // Removes a listener. Removing one that is not registered throws.
        check(listeners.contains(listener) == true)
        listeners.remove(listener)
    }

    // ================================= events  =================================
    private fun finishHand(
        gameResult: GameResult,
        handWinnerGameOnGameIndex: Int,
        prizeMoney: Long,
        finishedRandomly: Boolean
    ) {
        // Clears the hand first, so any code that needs a hand fails until the next startGame
        // runs.
        val game = currentHand!!
        currentHand = null
        stageCounter++
        handsPlayed++

        val resultMoneys = gameResult.resultMoneys
            .withIndex()
            .associate { (i, b) -> i to b }
        // The winner's room index comes from relativeIndexes() on the result, while winningStack
        // is read by game index.
        val handWinnerRoomIndex = gameResult.relativeIndexes()[handWinnerGameOnGameIndex]
        val winningStack = requireNotNull(resultMoneys[handWinnerGameOnGameIndex])

        // A hand the hero skipped through resume() reports onClosed. A hand played to its end
        // reports onGameEnded, with the same arguments.
        if (finishedRandomly) {
            listeners.forEach {
                it.onClosed(
                    resultMoneys,
                    game.indexOnGameToOnRoom,
                    handWinnerGameOnGameIndex,
                    winningStack,
                    prizeMoney,
                    handWinnerRoomIndex,
                    bigBlind
                )
            }
        } else {
            // рука закончена штатно
            listeners.forEach {
                it.onGameEnded(
                    resultMoneys,
                    game.indexOnGameToOnRoom,
                    handWinnerGameOnGameIndex,
                    winningStack,
                    prizeMoney,
                    handWinnerRoomIndex,
                    bigBlind
                )
            }

        }

        // обновляем стеки после окончания руки
        resultMoneys.forEach { (idxOnGame, money) ->
            val idxOnRoom = game.indexOnGameToOnRoom[idxOnGame]!!
            // Seat stacks hold the true chip counts from here on, and the next startHand builds
            // its order and maps from them.
            seats[idxOnRoom].setStack(money)
        }

        // обрабатываем финальные позиции
        val prizedPlayers = resultMoneys.values.toList().count { it > 0 }
        // The hero's final money, looked up through the hero's game index (room index 0).
        val heroMoney = gameResult.resultMoneys[game.indexOnRoomToOnGame[0]!!]
        if (heroMoney == 0L) {
            // герой выбыл - определяем его место
            val heroPossibleWaitTurnOnGameIndexes = resultMoneys.toList().withIndex()
                .filter { (_, rm) -> rm.second == 0L }
                .map { (i, _) -> i }

            // The zero-money list includes the hero. Each player busted in this hand who lost more
            // than the hero (so started with more chips) finishes ahead of him. Example: 2 players
            // still holding chips plus 1 such player put the hero 4th.
            val waitPlayersCount = if (heroPossibleWaitTurnOnGameIndexes.isNotEmpty()) {
                // moneyDiffs is indexed by game index. The hero's own entry never counts because
                // the comparison is strict.
                heroPossibleWaitTurnOnGameIndexes.count {
                    gameResult.moneyDiffs[it]!! < gameResult.moneyDiffs[game.indexOnRoomToOnGame[0]!!]!!
                }
            } else {
                0
            }
            // Example: 3 players with chips and 1 bigger loser put the hero 4th. The prize for
            // that place is 0 unless the place is 3 or better.
            val heroPlace = prizedPlayers + waitPlayersCount + 1
            listeners.forEach { it.onSngFinished(heroPlace, blindForSeat(heroPlace, descriptor),
                handsPlayed) }
            // рисуем закрытый из-за финиша турнир
            setStatus(SngFinished(heroPlace, blindForSeat(heroPlace, descriptor), handsPlayed))
        } else {
            // The hero still has chips, so a single remaining player with chips means the hero
            // holds every chip and wins.
            if (prizedPlayers == 1) {
                // если победа, то статус закрытого турнира
                listeners.forEach { it.onSngFinished(1, blindForSeat(1, descriptor), handsPlayed) }
                setStatus(SngFinished(1, blindForSeat(1, descriptor), handsPlayed))
            } else {
                // ждем следующей раздачи
                val zeroStackIdxOnGame = resultMoneys.toList().withIndex()
                    .filter { (_, rm) -> rm.second == 0L }
                    .map { (i, _) -> i }
                // Each player busted in this hand is reported by room index before the room waits
                // for requestPause().
                zeroStackIdxOnGame.forEach { roomIndex ->
                    val idxOnRoom = game.indexOnGameToOnRoom[roomIndex]!!
                    listeners.forEach { it.onWaitTurn(idxOnRoom) }
                }
                setStatus(WaitingNextHand)
            }
        }
    }
    // ========================= helpers =========================

    // нарисовать текущий статус
    private fun setStatus(newStatus: RoomStatus) {
        // Listeners hear only real changes. An equal status is stored again but not reported.
        val statusNotUpdated = (status == newStatus)
        status = newStatus
        if (!statusNotUpdated) {
            listeners.forEach { it.onStateChanged(status) }
        }
    }

    // move dealer button to next seat
    private fun moveDealerButton() {
        // Steps clockwise and skips seats without chips. Example: 4 seats, dealer 3, seat 0 empty
        // gives seat 1.
        var newDealerIndex = (dealerIndex + 1) % seats.size
        while (seats[newDealerIndex].stack() == 0L) {
            newDealerIndex++
            newDealerIndex %= seats.size
        }
        // Listeners get the new dealer seat through onTimerTick before the index is stored.
        listeners.forEach { it.onTimerTick(newDealerIndex) }
        setDealerIndex(newDealerIndex)
    }

    // set new dealer button
    private fun setDealerIndex(index: Int) {
        dealerIndex = index
    }

    // ================================= action interface  =================================

    override fun setListener(move: Action) {
        LogBuffer.addEntry(TAG, "makeMove | move = $move")
        // A hero move outside HeroMoveStatus is first recorded as a non-fatal report, then the
        // check below throws.
        if (status !is HeroMoveStatus) {
            CrashReporter.recordNonFatal(IllegalStateException("status $status"))
        }
        check(status is HeroMoveStatus)
        roomLock.lock()
        val hand = currentHand!!
        hand.game.makeMove(move)
        roomLock.unlock()
    }

    override fun requestPause() {
        LogBuffer.addEntry("BriraLixImpl", "startNextHand: ")
        // A new hand may only be dealt after finishHand has set WaitingNextHand.
        check(status is WaitingNextHand)
        roomLock.lock()
        // false means the dealer button moves before dealing.
        startHand(false)
        roomLock.unlock()
    }

    override fun pause() {
        LogBuffer.addEntry(TAG, "leave")
        // Closing is allowed from any status except one that is already closed.
        check(status !is ClosedState)
        roomLock.lock()
        botMoveTask?.cancel()
        botMoveTask = null
        // The prize is looked up for a place equal to the number of seats still holding chips. For
        // example, 2 live seats give the second prize.
        val liveStacksCount = seats.count { it.stack() > 0 }
        val blind = blindForSeat(liveStacksCount, descriptor)
        setStatus(
            ClosedState(liveStacksCount, blind, heroSeat.stack(), handsPlayed)
        )
        roomLock.unlock()
    }

    override fun start() {
        LogBuffer.addEntry(TAG, "start")
        // Only the first call on a new room passes. Every later hand goes through requestPause().
        check(status is RoomNotStarted)

        roomLock.lock()
        startHand(true)
        roomLock.unlock()
    }

    override fun resume() {
        LogBuffer.addEntry(TAG, "nextDeal")
        // Only after the hero folds. The log buffer is dumped if this check fails.
        check(status is HeroFoldedStatus) { LogBuffer.dumpLogs() }
        roomLock.lock()
        botMoveTask?.cancel()
        botMoveTask = null
        val hand = currentHand!!
        // Asks the game to end the hand without further play. It later reports through
        // onFinishingRandomly and onFinishedRandomly.
        hand.game.finishRandomly()
        roomLock.unlock()
    }

    override fun getTurnCount(): Int {
            // Counts finished hands. It is increased only in finishHand.
            return handsPlayed
        }

    // ================================= game events  =================================
    // call when we need list of moves
    override fun onTurn(
        onGameIndex: Int,
        moveOptions: MoveOptions,
        gameState: GameState,
        gameStatus: OfflineGameState
    ) {
        // Listeners get the acting player with the game-to-room map of the current hand.
        listeners.forEach {
            val hand = currentHand!!
            it.onPlayerAction(onGameIndex, moveOptions, hand.indexOnGameToOnRoom)
        }
        // Only hero-related game states change the room status here. All other states leave it as
        // it is.
        when (gameStatus) {
            is HeroMove -> setStatus(HeroMoveStatus(gameState))
            is HeroWaitTurn -> setStatus(GameHeroWaitTurn2(gameStatus.potentialMoves))
            HeroFolded -> setStatus(HeroFoldedStatus)
            HeroInAllin -> setStatus(HeroInAllinStatus)
            else -> {
                // skip
            }
        }

        val hand = currentHand!!
        // The hero's game index is the value under room index 0. Any other acting player is a bot.
        if (hand.indexOnRoomToOnGame[0] == onGameIndex) {
            // ход героя
        } else {
            // нужно подключить бота
            botMoveTask = botMoveTaskFabric.create(
                moveOptions,
                gameState,
                RoomType.SNG,
                onGameIndex,
                hand.indexOnRoomToOnGame[0]!!,
                gamePlayDescription.botDifficulty,
                ::handleBotMoveReady
            )
            // The task reports back through handleBotMoveReady, which checks the status set just
            // above.
            botMoveTask!!.start()
        }
    }

    // call when players turn started
    override fun onStreet(
        street: Street,
        cards: List<Card>,
        resultBoard: List<Card>,
        heroPocketCards: List<Card>
    ) {
        listeners.forEach {
            // новая улица и карты борда
            it.onTurnStarted(street, cards, resultBoard, heroPocketCards)
        }
    }

    override fun onStateChanged(gameStatus: OfflineGameState) {

        // Any state that this callback should not carry throws, including HeroMove, which arrives
        // through onTurn instead.
        when (gameStatus) {
            NotStarted -> error("")
            Started -> error("")
            is HeroMove -> error("")
            is HeroWaitTurn -> setStatus(GameHeroWaitTurn2(gameStatus.potentialMoves))
            HeroFolded -> setStatus(HeroFoldedStatus)
            HeroInAllin -> setStatus(HeroInAllinStatus)
            Finishing -> setStatus(FinishingStatus)
            FinishingRandomly -> error("")
            Finished -> error("")
            FinishedRandomly -> error("")
            FinishingStreet -> setStatus(FinishingStreetStatus)
            TurnIsMovingToBot -> {
                setStatus(TurnIsMovingToBotStatus)
            }

            is TurnIsMovingToHero -> {
                setStatus(GameTurnIsMovingToHero2(gameStatus.potentialMoves))
            }
        }
    }

    override fun onFinishedRandomly(
        gameResult: GameResult,
        handWinnerGameOnGameIndex: Int,
        threshold: Long,
        gameStatus: FinishedRandomly
    ) {
        // threshold is passed to finishHand as the prize money.
        finishHand(gameResult, handWinnerGameOnGameIndex, threshold, true)
    }

    override fun onFinished(
        gameResult: GameResult,
        handWinnerGameOnGameIndex: Int,
        threshold: Long,
        gameStatus: Finished
    ) {
        finishHand(gameResult, handWinnerGameOnGameIndex, threshold, false)
    }

    /**
     * Only updates the status. The hand itself ends in onFinishedRandomly.
     */
    override fun onFinishingRandomly(gameStatus: FinishingRandomly) {
        setStatus(FinishingRandomlyStatus)
    }


    // ================================= not ui =================================
    private companion object {
        private const val TAG = "SngRoomImpl"

        // индексы игроков, начиная с игрока после дилера, все по часовой
        // ключ - seatIndex, значение - gameIndex
        private fun seatIndexMap(dealerIndex: Int, players: List<Boolean>): Map<Int, Int> {
            // Example: seats [T, F, T, T] with dealer 1 are rotated left by 2 into seats 2, 3, 0,
            // 1. Dropping seat 1 leaves {2→0, 3→1, 0→2}, so game index 0 is the first seat after
            // the dealer that holds chips.
            return players
                .withIndex()
                .toMutableList()
                .apply {
                    // чтобы порядок был правильный
                    Collections.rotate(this, -(dealerIndex + 1))
                }
                .toList()
                .filter { it.value }
                .mapIndexed { gameIndex, seatAndStatus -> seatAndStatus.index to gameIndex }
                .toMap()
        }

        // обратное отображение seatIndexMap
        // ключ - gameIndex, значение - seatIndex
        private fun sortedByOrder(dealerIndex: Int, players: List<Boolean>): Map<Int, Int> {
            // For the same example this gives {0→2, 1→3, 2→0}.
            return seatIndexMap(dealerIndex, players)
                .map { it.value to it.key }
                .toMap()
        }

        /**
         * Maps a finishing place to the descriptor's prize. Places 4 and beyond, and 0, give 0.
         */
        private fun blindForSeat(prizePlace: Int, descriptor: SngDescriptor): Long {
            return when (prizePlace) {
                1 -> descriptor.firstPrize()
                2 -> descriptor.secondPrize()
                3 -> descriptor.thirdPrize()
                else -> 0
            }
        }

        // стеки активных игроков в порядке gameIndex
        private fun stacksInOrder(
            seatStacks: List<Long>,
            dealerIndex: Int
        ): List<Long> {
            // Sorting by game index and reading each seat's stack gives the stacks in the order
            // the game expects.
            return seatStacks
                .map { it > 0 }
                .let { sortedByOrder(dealerIndex, it) }
                .toSortedMap()
                .map {
                    val handIndex = it.value
                    seatStacks[handIndex]
                }
                .toList()
        }
    }

    override fun onPocketCards(pocketCardSuites: List<List<Card>>) {
        listeners.forEach {
            val hand = currentHand!!
            it.onPlayersUpdated(
                pocketCardSuites,
                hand.indexOnGameToOnRoom,
                pocketCardSuites[hand.indexOnRoomToOnGame[0]!!]
            )
        }
    }

    override fun onAction(
        onGameIndex: Int,
        action: PlayerState.ActionType,
        value: Long,
        potMoney: Long,
        playerStatus: PlayerState.PlayerStatus
    ) {
        listeners.forEach {
            val hand = currentHand!!
            it.onMoveMade(onGameIndex, action, value, potMoney, playerStatus, hand.indexOnGameToOnRoom)
        }
    }

    override fun onHands(playerIndexToHand: Map<Int, HandDescriptor>) {
        listeners.forEach {
            val hand = currentHand!!
            it.onHeroUpdated(playerIndexToHand, hand.indexOnGameToOnRoom)
        }
    }

    override fun onBoard(
        cards: List<Card>,
        resultBoard: List<Card>,
        heroPocketCards: List<Card>,
        heroPlayerStatus: PlayerState.PlayerStatus,
    ) {
        listeners.forEach {
            it.onBoardUpdated(cards, resultBoard, heroPocketCards, heroPlayerStatus)
        }
    }

    override fun onPots(potResults: List<Map<Int, Long>>) {
        val hand = currentHand!!
        val heroIndex = hand.indexOnRoomToOnGame[0]
        // The hero's share is summed over all pots. Pots without the hero are skipped, so a hero
        // who wins nothing gets 0.
        val heroWin = potResults.mapNotNull { it[heroIndex] }.sum()
        listeners.forEach {
            val hand = currentHand!!
            it.onRoundEnded(potResults, hand.indexOnGameToOnRoom, heroWin)
        }
    }

    override fun onPlayersPocketCards(
        pocketCardSuiteByPlayer: Map<Int, List<Card>>,
    ) {
        listeners.forEach {
            val hand = currentHand!!
            it.onScoresUpdated(pocketCardSuiteByPlayer, hand.indexOnGameToOnRoom)
        }
    }

    override fun onPot(potentialMoneyInPot: Long) {
        listeners.forEach {
            it.onPotentialMoves(potentialMoneyInPot)
        }
    }
}
