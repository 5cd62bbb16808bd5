/*
 * Runs one cash poker table where a hero plays against bots, keeping every player's stack in a
 * fixed room order across hands. Each hand builds an OfflineGameImpl with this object as its
 * callback target, wraps it in a GameSession with room-to-game and game-to-room index maps, and
 * starts it. Game callbacks are turned into listener events and TalroTixState statuses, bot turns
 * get a BotMove task, and the finished hand's stacks are written back into room order. The
 * expected call order is start once from WaitStart, makeMove or nextDeal during a hand,
 * startNextHand after each finish, then leave, and only after that getHeroMoney.
 */
package dortarex

import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig.FrdGroup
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
import com.dorvato.poker.model.another.room.cash.TalroTixState
import com.dorvato.poker.model.another.room.cash.Closed
import com.dorvato.poker.model.another.room.cash.GameFinishing
import com.dorvato.poker.model.another.room.cash.GameFinishingRandomly
import com.dorvato.poker.model.another.room.cash.GameFinishingStreet
import com.dorvato.poker.model.another.room.cash.GameHeroFolded
import com.dorvato.poker.model.another.room.cash.GameHeroInAllin
import com.dorvato.poker.model.another.room.cash.GameHeroMove
import com.dorvato.poker.model.another.room.cash.GameHeroWaitTurn
import com.dorvato.poker.model.another.room.cash.GameStarted
import com.dorvato.poker.model.another.room.cash.GameTurnIsMovingToBot
import com.dorvato.poker.model.another.room.cash.GameTurnIsMovingToHero
import com.dorvato.poker.model.another.room.cash.WaitNextHandStart
import com.dorvato.poker.model.another.room.cash.WaitRebuy
import com.dorvato.poker.model.another.room.cash.WaitStart
import app.poker.game.GameResult
import app.poker.game.ShuffledDeck
import app.bot.InstantMoveFactory
import app.bot.ActionHub
import app.debug.DebugUtils
import app.debug.LogBuffer
import app.gamesession.GameSession
import app.gamesession.GameSessionState
import app.gamesession.OperationGuard
import app.gamesession.SeatInfo
import app.gamesession.SeatStack
import app.gamesession.relativeIndexes
import app.holdem.BotStrategy
import unnamed.OfflineGameImpl
import app.prize.CashDescriptor
import app.session.SessionTracker
import app.crash.CrashReporter
import bot.move.BotMove
import bot.move.BotMoveFactory
import gameplay.GamePlayDescription
import gameplay.GamePlayDescriptionProvider
import poker.table.GameState
import poker.table.PlayerState
import poker.Action as Move
import poker.Street
import poker.HandDescriptor
import com.dorvato.poker.model.common.game.Card
import moves.MoveOptions
import room.RoomType
import poker.assertTrue

/**
 * Индексы комнаты — позиции игроков в [players]; их порядок фиксирован, между раздачами
 * сдвигается только [buttonIndex].
 *
 * Внутри раздачи [GameSession] используются индексы игры;
 * [GameSession.indexOnRoomToOnGame] / [GameSession.indexOnGameToOnRoom] переводят одни в другие.
 */
internal class BriraLixImpl(
    private val descriptor: CashDescriptor,
    private val delegate: BriraLix.Delegate,
    private val heroId: Long,
    private val botMoveTaskFabric: BotMoveFactory,
    private val gamePlayDescriptionProvider: GamePlayDescriptionProvider,
    private val instantMoveFactory: InstantMoveFactory,
    sessionTracker: SessionTracker,
    botIds: List<Long>,
    heroMoney: Long
) : BriraLix, ActionHub.Listener {

    /**
     * Every public entry point wraps its work in begin/end on this guard, and getHeroMoney refuses
     * to answer while it is running.
     */
    private val guard = OperationGuard()

    // Игроки за столом в фиксированном порядке: сначала герой, затем боты.
    private val players = mutableListOf<SeatStack>()

    /**
     * Duplicates are rejected by addListener, and removeListener requires the listener to be
     * present.
     */
    private val listeners = mutableListOf<BriraLix.Listener>()
    /**
     * Set once in init, then used by beginDeal to choose a ShuffledDeck when true or a BotStrategy
     * deck built from the game-play rule tree when false.
     */
    private val frdEnabled: Boolean

    /**
     * Changed only through changeStatus so that listeners hear about each real change exactly
     * once.
     */
    private var status: TalroTixState = WaitStart
    /**
     * Always the same object as players[0], so writes to it and writes through players by room
     * index 0 stay in step.
     */
    private val heroPlayer: SeatStack

    /**
     * Fetched fresh at the start of each hand and cleared in finishHand, so the !! reads are valid
     * only while a hand is running.
     */
    private var gamePlayDescription: GamePlayDescription? = null

    // Индекс баттона в порядке комнаты; сдвигается на одно место перед каждой следующей раздачей.
    private var buttonIndex: Int = 0

    private var handState: GameSession? = null // Состояние текущей раздачи (null вне раздачи).
    /**
     * Pending bot decision; leave and nextDeal cancel it, and handleBotMoveReady clears it before
     * applying the move.
     */
    private var botMoveTask: BotMove? = null

    init {
        // The test-group value is the default, and the remote-config group may override it:
        // ALL_FRD forces true, ALL_NOT_FRD forces false, SV_139_FRD_REST_EXP forces true only once
        // sessionCount() is at least 139, and EXP keeps the default.
        val testGroup = mapOf("ENABLED" to true, "CONTROL" to false)

        var remoteConfigFrdEnabled =
            DebugUtils.getValueForTestGroup("FRD_137_TEST_NAME", testGroup, false) as Boolean

        val remoteConfig = RemoteConfigImpl.instance
        when (remoteConfig.frdStatus) {
            FrdGroup.ALL_FRD -> remoteConfigFrdEnabled = true
            FrdGroup.SV_139_FRD_REST_EXP -> if (sessionTracker.sessionCount() >= 139) {
                remoteConfigFrdEnabled = true
            }
            FrdGroup.ALL_NOT_FRD -> remoteConfigFrdEnabled = false
            FrdGroup.EXP -> {} // Остаётся значение из тестовой группы
        }
        frdEnabled = remoteConfigFrdEnabled

        // Preconditions: the hero's starting money must lie within the table's buy-in range, and
        // the bots must fill every seat except the hero's.
        assertTrue(heroMoney >= descriptor.minBuyIn && heroMoney <= descriptor.maxBuyIn)
        assertTrue(botIds.size == descriptor.maxPlayers - 1)

        LogBuffer.addEntry(
            "BriraLixImpl",
            "init | descriptor = $descriptor, heroId = $heroId, botIds = $botIds, heroMoney = $heroMoney"
        )

        heroPlayer = SeatStack(heroId, heroMoney)
        // Bots get a random seat order but always start with the maximum buy-in, and the hero is
        // placed first, so room index 0 is always the hero.
        val botPlayers = botIds.shuffled().map { SeatStack(it, descriptor.maxBuyIn) }
        players.addAll(listOf(heroPlayer) + botPlayers)
    }

    // Начинает новую раздачу.
    private fun startHand(isStart: Boolean) {
        // Reached from start (isStart true) and from startNextHand (isStart false), each time
        // inside the guard.
        changeStatus(GameStarted)
        gamePlayDescription = gamePlayDescriptionProvider.get(RoomType.CASH, descriptor.gamePlayId)
        // Перед началом раздачи решаем, кого сделаем новым сдающим:
        // 1) Если это ПЕРВАЯ раздача за столом (isStart == true), кнопку двигать не надо.
        // 2) Если это НЕ первая (isStart == false), переносим сдающего на следующего игрока по глобальным индексам.
        if (!isStart) {
            // The button wraps around the table; with 3 players it moves 0 → 1 → 2 → 0. Listeners
            // get the new index before the field is updated.
            val newIndex = (buttonIndex + 1) % players.size
            listeners.forEach { it.onButtonMoved(newIndex) }
            buttonIndex = newIndex
        }

        // Стеки игроков в порядке комнаты, переставленные в порядок индексов раздачи.
        val stacks = players.map { it.money }
        // Game index 0 is the seat right after the button and the button itself is last; with 3
        // players, button 1 and room stacks [100, 200, 300] this gives [300, 100, 200].
        val stacksOnPortret = rotatePlayers(stacks, buttonIndex)

        // Maps room index to game index; with 3 players and button 1 it is {0→1, 1→2, 2→0}.
        val seatIndexToGlobalIndex = buildGlobalIndexMap(buttonIndex, players.size)

        // Обратная карта
        val globalIndexToSeatIndex =
            buildSeatIndexMap(buttonIndex, players.size)

        // Сообщаем слушателям о начале раздачи
        listeners.forEach {
            // Listeners get the maps and ordered stacks before the game starts, so they are ready
            // for the callbacks controller.start() may trigger.
            it.onHandStarted(
                seatIndexToGlobalIndex = seatIndexToGlobalIndex,
                globalIndexToSeatIndex = globalIndexToSeatIndex,
                stacks = stacksOnPortret
            )
        }
        // Arguments go in as room-to-game then game-to-room, matching beginDeal's parameter order.
        beginDeal(stacksOnPortret, seatIndexToGlobalIndex, globalIndexToSeatIndex)
    }

    /**
     * Creates the per-hand game and its session. handState must be set before controller.start(),
     * because the callbacks read handState!!.
     */
    private fun beginDeal(stacks: List<Long>, indexOnRoomToOnGame: Map<Int, Int>, indexOnGameToOnRoom: Map<Int, Int>) {
        // Despite its name, this holds the hero's game index: the hero is room index 0, and the
        // map turns room indexes into game indexes.
        val heroIndexOnRoom = indexOnRoomToOnGame[0]!!

        val controller = OfflineGameImpl(
            this,
            heroIndexOnRoom,
            instantMoveFactory,
            RoomType.CASH,
            if (frdEnabled) ShuffledDeck() else BotStrategy(gamePlayDescription!!.postFlopDeckRuleTree, heroIndexOnRoom, stacks.size),
            descriptor.smallBlind,
            descriptor.bigBlind,
            stacks
        )

        handState = GameSession(
            game = controller,
            indexOnRoomToOnGame = indexOnRoomToOnGame,
            indexOnGameToOnRoom = indexOnGameToOnRoom,
        )
        // From here on, the game reports back through this object's listener methods (onTurn,
        // onStateChanged, onFinished and others).
        controller.start()
    }

    /**
     * Callback given to every BotMove; it is only valid while the hero is not the one to act
     * (waiting, all-in or folded).
     */
    private fun handleBotMoveReady(move: Move) {
        LogBuffer.addEntry("BriraLixImpl", "handleBotMoveReady | move = $move")
        check(status is GameHeroWaitTurn || status is GameHeroInAllin || status is GameHeroFolded)
        guard.begin()
        // Cleared before makeMove, so any new task assigned while makeMove runs is not overwritten
        // afterwards.
        botMoveTask = null
        handState!!.game.makeMove(move)
        guard.end()
    }

    /**
     * Shared end of hand for onFinished and onFinishedRandomly; it notifies listeners, drops the
     * hand, settles stacks and chooses the next status.
     */
    private fun finishHand(
        gameResult: GameResult,
        winnerId: Int,
        winnerPrize: Long,
        finishedRandomly: Boolean
    ) {
        // resultMoneys is keyed by game index, taken from the position of each amount in
        // gameResult.resultMoneys.
        val resultMoneys = gameResult.resultMoneys.withIndex().associate { (i, amount) -> i to amount }.toMap()
        val winRelativeIndex = gameResult.relativeIndexes()[winnerId]

        // Listeners are notified while handState and gamePlayDescription are still set, since both
        // are read here and cleared just below.
        if (finishedRandomly) {
            listeners.forEach { listener ->
                listener.onHandFinishedRandomly(
                    moneyAmountByRelativeIndex = resultMoneys,
                    indexOnGameToOnRoom = handState!!.indexOnGameToOnRoom,
                    prize = winnerPrize,
                    winRelativeIndex = winRelativeIndex,
                    bigBlind = this.descriptor.bigBlind,
                    gamePlayDescription = gamePlayDescription!!,
                )
            }
        } else {
            // Same payload as the random branch, reported through onHandFinished instead.
            listeners.forEach {
                it.onHandFinished(
                    moneyAmountByRelativeIndex = resultMoneys,
                    indexOnGameToOnRoom = handState!!.indexOnGameToOnRoom,
                    prize = winnerPrize,
                    winRelativeIndex = winRelativeIndex,
                    bigBlind = descriptor.bigBlind,
                    gamePlayDescription = gamePlayDescription!!,
                )
            }
        }
        // Clearing these ends the hand; the state getter then reports no table, and any later
        // callback that reads handState!! would throw.
        gamePlayDescription = null
        handState = null

        // Распределяем деньги по игрокам ЗА СТОЛОМ (глобальная индексация).
        resultMoneys.forEach { (localIndex, amount) ->
            val globalIndex = findSeatPosition(localIndex, buttonIndex, players.size)
            // Game index goes back to room index; with 3 players and button 1, game index 0 lands
            // on room index 2.
            players[globalIndex].money = amount
        }

        // Fired every time a hand ends, even if the hero's money is unchanged; it may fire again
        // below after a rebuy.
        listeners.forEach { it.onHeroMoneyChanged(heroPlayer.money) }

        // Если у героя стек 0 и докупиться нельзя — ждём ребай.
        val minBuyIn = descriptor.minBuyIn
        // A broke hero who cannot afford minBuyIn leaves the table in WaitRebuy; startNextHand
        // requires WaitNextHandStart, so no new hand can start from here.
        if (heroPlayer.money == 0L && !delegate.canRebuy(minBuyIn)) {
            changeStatus(WaitRebuy)
        } else {
            // Если у героя фишек == 0 → пополняем его стек через делегата
            if (heroPlayer.money == 0L) {
                val maxBuyIn = descriptor.maxBuyIn
                // The delegate decides the amount; the value it returns replaces the hero's zero
                // stack as is.
                val topUpValue = delegate.rebuy(minBuyIn, maxBuyIn)
                heroPlayer.money = topUpValue

                // Announces the rebuy amount as a second money change for the same hand.
                listeners.forEach { it.onHeroMoneyChanged(heroPlayer.money) }
            }

            // 1) Отбираем тех, у кого стек == 0, исключая героя.
            val zeroStackPlayers = players
                .filter { it.id != heroId && it.money == 0L }

            // 2) Пополняем их стек до maxBuyIn
            zeroStackPlayers.forEachIndexed { _, playerId ->
                playerId.money = descriptor.maxBuyIn
            }

            // Bots are reset to maxBuyIn only on this path; in WaitRebuy, busted bots keep a zero
            // stack.
            changeStatus(WaitNextHandStart)
        }
    }

    /**
     * Compares with !=, so a status equal to the current one is stored but not announced again.
     */
    private fun changeStatus(status: TalroTixState) {
        val isChanged = this.status != status
        this.status = status
        if (isChanged) {
            listeners.forEach { it.onStatusChanged(this.status) }
        }
    }

    /**
     * Hero action from the UI; it is allowed only in GameHeroMove and only when the game's active
     * player is the hero's game index.
     */
    override fun makeMove(move: Move) {
        LogBuffer.addEntry("BriraLixImpl", "makeMove | move = $move")
        // The non-fatal report is recorded before check throws, and the thrown message carries the
        // dumped log buffer.
        if (status !is GameHeroMove) {
            CrashReporter.recordNonFatal(
                IllegalStateException("status $status")
            )
        }
        check(status is GameHeroMove) { LogBuffer.dumpLogs().toString() }
        check(handState!!.isActivePlayer())
        guard.begin()
        handState!!.game.makeMove(move)
        guard.end()
    }

    /**
     * Allowed from any status except Closed, including in the middle of a hand.
     */
    override fun leave() {
        LogBuffer.addEntry("BriraLixImpl", "leave")
        check(status != Closed)

        guard.begin()

        // Останавливаем ход бота
        botMoveTask?.cancel()
        botMoveTask = null

        // Забираем герою остаток его стека в текущей раздаче
        handState?.let {
            val heroIndexOnRoom = handState!!.indexOnRoomToOnGame[0]!!
            val heroPlayer = handState!!.game.state.players[heroIndexOnRoom]
            this.heroPlayer.money = heroPlayer.restMoney
        }

        // Closed is the only status in which getHeroMoney answers.
        changeStatus(Closed)
        guard.end()
    }

    override fun onPocketCards(pocketCardSuites: List<List<Card>>) {
        listeners.forEach {
            // The last argument picks the hero's own cards out of the game-ordered list, using the
            // hero's game index.
            it.onPocketCardsDealt(pocketCardSuites, handState!!.indexOnGameToOnRoom, pocketCardSuites[handState!!.indexOnRoomToOnGame[0]!!])
        }
    }

    /**
     * Lets a hero who has folded skip the rest of the hand: the bot task is cancelled and the game
     * is told to finish at random.
     */
    override fun nextDeal() {
        LogBuffer.addEntry("BriraLixImpl", "nextDeal")
        if (status !is GameHeroFolded) {
            CrashReporter.recordNonFatal(
                IllegalStateException("status $status")
            )
        }
        check(status is GameHeroFolded) { LogBuffer.dumpLogs().toString() }
        guard.begin()

        botMoveTask?.cancel()
        // botMoveTask is cancelled but not set to null here.
        handState!!.game.finishRandomly()
        guard.end()
    }

    override fun onPot(amount: Long) {
        listeners.forEach { it.onAmountChanged(amount) }
    }

    override fun onStreet(street: Street, cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>) {
        listeners.forEach { it.onStreetDealt(street, cards, resultBoard, heroPocketCards) }
    }

    override fun onHands(playerIndexToHand: Map<Int, HandDescriptor>) {
        listeners.forEach { it.onHandsShown(playerIndexToHand, handState!!.indexOnGameToOnRoom) }
    }

    /**
     * Snapshot for restoring a view: players in room order with current money, plus the live game
     * and its maps only while a hand runs.
     */
    override val state: TableState
        get() = TableState(
            heroId = heroId,
            players = players.map { SeatInfo(it.id, it.money) },
            buttonIndex = buttonIndex,
            table = handState?.let {
                GameSessionState(
                    game = it.game.state,
                    indexOnRoomToOnGame = it.indexOnRoomToOnGame,
                    indexOnGameToOnRoom = it.indexOnGameToOnRoom,
                )
            },
            status = status
        )

    /**
     * Sums the hero's share over every pot; pots with no entry for the hero are skipped. For
     * example, [{0:50, 1:50}, {1:30}] with the hero at game index 0 gives 50.
     */
    override fun onPots(potResults: List<Map<Int, Long>>) {
        val heroIndex = handState!!.indexOnRoomToOnGame[0]

        val finalHeroPotMoney = potResults.mapNotNull { it[heroIndex] }.sum()
        listeners.forEach { it.onPotsDistributed(potResults, handState!!.indexOnGameToOnRoom, finalHeroPotMoney) }
    }

    override fun onPlayersPocketCards(
        pocketCardSuiteByPlayer: Map<Int, List<Card>>
    ) {
        listeners.forEach { it.onPocketCardSuitesRevealed(pocketCardSuiteByPlayer, handState!!.indexOnGameToOnRoom) }
    }

    override fun getHeroMoney(): Long {
        check(status is Closed)
        check(!guard.isRunning())
        return heroPlayer.money
    }

    override fun onFinishedRandomly(gameResult: GameResult, winRelativeIndex: Int, winMoneyAmount: Long, gameStatus: FinishedRandomly) {
        finishHand(
            gameResult = gameResult,
            winnerId = winRelativeIndex,
            winnerPrize = winMoneyAmount,
            finishedRandomly = true
        )
    }

    /**
     * Turns game states into room statuses. HeroMove, FinishingRandomly, FinishedRandomly and
     * Finished reach this class through onTurn, onFinishingRandomly, onFinishedRandomly and
     * onFinished instead, and NotStarted and Started are not accepted here, so each of these
     * throws.
     */
    override fun onStateChanged(gameStatus: OfflineGameState) {
        when (gameStatus) {
            NotStarted -> throw IllegalStateException("")
            Started -> throw IllegalStateException("")
            is HeroMove -> throw IllegalStateException("")
            is HeroWaitTurn -> changeStatus(GameHeroWaitTurn(notActiveHeroMoves = gameStatus.potentialMoves))
            HeroFolded -> changeStatus(GameHeroFolded)
            HeroInAllin -> changeStatus(GameHeroInAllin)
            Finishing -> changeStatus(GameFinishing)
            FinishingRandomly -> throw IllegalStateException("")
            FinishedRandomly -> throw IllegalStateException("")
            Finished -> throw IllegalStateException("")
            FinishingStreet -> changeStatus(GameFinishingStreet)
            TurnIsMovingToBot -> changeStatus(GameTurnIsMovingToBot)
            is TurnIsMovingToHero -> changeStatus(GameTurnIsMovingToHero(notActiveHeroMoves = gameStatus.potentialMoves))
        }
    }

    /**
     * relativeIndex is a game index; listeners get indexOnGameToOnRoom so they can map it to a
     * seat.
     */
    override fun onAction(
        relativeIndex: Int,
        action: PlayerState.ActionType,
        bet: Long,
        rest: Long,
        playerStatus: PlayerState.PlayerStatus
    ) {
        listeners.forEach {
            it.onPlayerAction(
                indexOnPortret = relativeIndex,
                action = action,
                rest = rest,
                bet = bet,
                playerStatus = playerStatus,
                indexOnGameToOnRoom = handState!!.indexOnGameToOnRoom,
            )
        }
    }

    /**
     * Starts every hand after the first, which moves the button by one seat.
     */
    override fun startNextHand() {
        LogBuffer.addEntry("BriraLixImpl", "startNextHand: ")
        check(status is WaitNextHandStart)
        guard.begin()
        startHand(false)
        guard.end()
    }

    override fun removeListener(listener: BriraLix.Listener) {
        LogBuffer.addEntry("BriraLixImpl", "removeListener | listener = $listener")
        check(listeners.contains(listener))
        listeners.remove(listener)
    }

    /**
     * Listeners are told about the turn first, then the room status follows the game status;
     * statuses outside the four hero cases leave it unchanged.
     */
    override fun onTurn(relativeIndex: Int, moveOptions: MoveOptions, gameState: GameState, gameStatus: OfflineGameState) {
        listeners.forEach { listener ->
            listener.onMoveRequested(
                indexOnPortret = relativeIndex,
                moveOptions = moveOptions,
                indexOnGameToOnRoom = handState!!.indexOnGameToOnRoom
            )
        }

        // Переводим статус комнаты по статусу игры
        when (gameStatus) {
            is HeroMove -> changeStatus(GameHeroMove(gameState = gameState))
            is HeroWaitTurn -> changeStatus(GameHeroWaitTurn(notActiveHeroMoves = gameStatus.potentialMoves))
            HeroFolded -> changeStatus(GameHeroFolded)
            HeroInAllin -> changeStatus(GameHeroInAllin)
            else -> {} // Для прочих статусов ничего не делаем
        }

        // Any player other than the hero is a bot, so a move task is scheduled; its result comes
        // back through handleBotMoveReady.
        if (relativeIndex != handState!!.indexOnRoomToOnGame[0]) {
            botMoveTask =
                botMoveTaskFabric.create(
                    moveOptions,
                    gameState,
                    RoomType.CASH,
                    relativeIndex,
                    handState!!.indexOnRoomToOnGame[0]!!,
                    gamePlayDescription!!.botDifficulty,
                    ::handleBotMoveReady
                )
            botMoveTask!!.start()
        }
    }

    /**
     * Normal showdown or end of betting, settled with finishedRandomly set to false.
     */
    override fun onFinished(gameResult: GameResult, winRelativeIndex: Int, winMoneyAmount: Long, gameStatus: Finished) {
        finishHand(
            gameResult = gameResult,
            winnerId = winRelativeIndex,
            winnerPrize = winMoneyAmount,
            finishedRandomly = false
        )
    }

    /**
     * Only announces the status; the stack settlement comes later, through onFinishedRandomly.
     */
    override fun onFinishingRandomly(gameStatus: FinishingRandomly) {
        changeStatus(GameFinishingRandomly)
    }

    override fun onBoard(cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>, heroPlayerStatus: PlayerState.PlayerStatus) {
        listeners.forEach { listener ->
            listener.onBoardDealt(
                cards = cards,
                resultBoard = resultBoard,
                heroPocketCards = heroPocketCards,
                playerStatus = heroPlayerStatus
            )
        }
    }

    /**
     * Starts the first hand with the button at room index 0; any later call fails because the
     * status has moved on from WaitStart.
     */
    override fun start() {
        LogBuffer.addEntry("BriraLixImpl", "start")
        check(status is WaitStart)
        guard.begin()
        startHand(true)
        guard.end()
    }

    /**
     * Adding the same listener twice fails the check instead of registering it twice.
     */
    override fun addListener(listener: BriraLix.Listener) {
        LogBuffer.addEntry("BriraLixImpl", "addListener | listener = $listener")
        check(!listeners.contains(listener))
        listeners.add(listener)
    }

    private companion object SeatRotation {

        // Для каждого индекса i строит пару i -> findSeatPosition(i, ...)
        private fun buildSeatIndexMap(buttonIndex0: Int, totalPlayers: Int): Map<Int, Int> {
            // Maps game index to room index, the inverse of buildGlobalIndexMap; with 3 players
            // and button 1 it is {0→2, 1→0, 2→1}.
            return (0..<totalPlayers).associateWith {
                findSeatPosition(it, buttonIndex0, totalPlayers)
            }
        }

        // Для каждого индекса i строит пару i -> seat0IndexToGlobalIndex(i, ...)
        private fun buildGlobalIndexMap(buttonIndex0: Int, totalPlayers: Int): Map<Int, Int> {
            // Maps room index to game index for every seat of the table.
            return (0..<totalPlayers).associateWith {
                seat0IndexToGlobalIndex(it, buttonIndex0, totalPlayers)
            }
        }

        // Находит индекс, который seat0IndexToGlobalIndex переводит в globalIndex.
        private fun findSeatPosition(globalIndex: Int, buttonIndex0: Int, tableSize: Int): Int {
            // Linear search over all seats; since the forward mapping is a bijection for a valid
            // button, exactly one seat matches and the throw is not reached.
            assertTrue(buttonIndex0 in 0..<tableSize)
            assertTrue(globalIndex in 0..<tableSize)

            for (seatIndex in 0..<tableSize) {
                if (seat0IndexToGlobalIndex(seatIndex, buttonIndex0, tableSize) == globalIndex) {
                    return seatIndex
                }
            }
            throw IllegalStateException()
        }

        private fun seat0IndexToGlobalIndex(seat0Index: Int, buttonIndex0: Int, totalPlayers: Int): Int {
            assertTrue(buttonIndex0 in 0..<totalPlayers)
            assertTrue(seat0Index in 0..<totalPlayers)

            // Turns a room index into a game index. Seats after the button count from 0; the
            // button and the seats before it follow. With 4 players and button 2: room 3→0, room
            // 0→1, room 1→2, room 2→3.
            return if (seat0Index > buttonIndex0) {
                // Игроки после диллера смещаются на -1
                seat0Index - buttonIndex0 - 1
            } else {
                // Диллер → последний игрок; игроки до диллера идут дальше
                totalPlayers - (buttonIndex0 - seat0Index) - 1
            }
        }

        /**
         * True when the game's active player is the hero, found through room index 0; if the hero
         * has no game index, it is false.
         */
        private fun GameSession.isActivePlayer(): Boolean {
            val activePlayerIndex = this.game.activePlayer
            val localIndexOfPlayerVisibleUser = this.indexOnRoomToOnGame[0]
            return localIndexOfPlayerVisibleUser != null && activePlayerIndex == localIndexOfPlayerVisibleUser
        }

        // Переставляет стеки из порядка комнаты в порядок индексов раздачи
        private fun rotatePlayers(
            globalOrderStacks: List<Long>,
            buttonIndex0: Int
        ): List<Long> {
            val res = mutableListOf<Long>()

            // The loop variable is a game index: each game-order slot takes the stack of the room
            // seat that maps to it.
            for (seat0RelativeIndex in globalOrderStacks.indices) {
                val seat0Index = findSeatPosition(seat0RelativeIndex, buttonIndex0, globalOrderStacks.size)
                res.add(globalOrderStacks[seat0Index])
            }
            return res.toList()
        }
    }
}
