/*
 * Wraps a dortarex game as a GameTable by acting as the game's listener and delegate and as a
 * listener on the money, gold, level, reward, challenge and sound services. Construction takes a
 * buy-in from the unreserved money, reserves it, builds the game with that stack and then
 * subscribes to it. Game callbacks are relayed to a single GameTable listener, and the two
 * hand-finished callbacks also report the hand to the managers. A caller sets the listener, calls
 * start, sends moves through sendMessage and finishes with close, which returns the hero's money
 * and unsubscribes everything.
 */
package briralix

import app.bot.BotActionProvider
import app.challenges.ChallengesManager
import app.chips.MoneyHolder
import app.prize.CashDescriptor
import app.debug.LogBuffer
import app.group.GroupManager
import app.level.LevelInfo
import app.level.LevelManager
import app.media.Playback
import app.session.SessionTracker
import app.sound.SoundRepository
import bot.move.BotMoveFactoryImpl
import dortarex.BriraLixImpl
import com.dorvato.poker.model.another.room.cash.TalroTixState
import com.dorvato.poker.model.common.game.evaluateBest
import com.dorvato.poker.model.common.game.evaluateHoldem
import gameplay.GamePlayDescription
import gameplay.GamePlayDescriptionProvider
import moves.MoveOptions
import room.RoomType
import poker.Action
import poker.Street
import poker.HandDescriptor
import com.dorvato.poker.model.common.game.Card
import poker.table.PlayerState
import rewards.RewardBoostController
import wallet.GoldHolder

/**
 * Bridges a dortarex game to GameTable. It forwards game events to one listener, reports each
 * hand to the level, challenge, group, reward and statistics managers, and holds the hero's
 * reserved buy-in until close.
 */
class BriraLix(
    private val moneyHolder: MoneyHolder,
    private val goldHolder: GoldHolder,
    private val levelManager: LevelManager,
    private val knockoutManager: RewardBoostController,
    private val challengesManager: ChallengesManager,
    private val groupManager: GroupManager,
    private val settingsRepository: SoundRepository,
    private val descriptor: CashDescriptor,
    private val statisticsManager: Playback,
    private val gamePlayDescriptionProvider: GamePlayDescriptionProvider,
    private val sessionTracker: SessionTracker
) : GameTable, dortarex.BriraLix.Listener, dortarex.BriraLix.Delegate, MoneyHolder.MoneyListener, GoldHolder.GoldListener,
    LevelManager.LevelListener, RewardBoostController.RewardListener,
    SoundRepository.SoundListener, ChallengesManager.ChallengeListener {

    /**
     * Starts as RUN. close checks for RUN and then sets CLOSED, so a second close throws
     * IllegalStateException from check.
     */
    private var state = GameTable.TableState.RUN

    private val game: dortarex.BriraLix

    /**
     * Holds only one listener. addListener replaces it, and passing null silences every relay
     * because each one uses a safe call.
     */
    private var listener: GameTable.GameTableListener? = null

    init {
        // Precondition is that no money is already reserved. Otherwise construction throws, with
        // the dumped log buffer as the message.
        if (moneyHolder.reserved != 0L) {
            throw IllegalStateException(LogBuffer.dumpLogs())
        }
        moneyHolder.addListener(this)
        goldHolder.addListener(this);
        levelManager.addListener(this)
        knockoutManager.addListener(this)
        challengesManager.addListener(this)
        settingsRepository.addListener(this)

        // The stack is capped at the maximum buy-in and rejected below the minimum. With min 100
        // and max 500, available 800 gives 500, available 300 gives 300, and available 50 throws.
        val stack = when {
            moneyHolder.available >= descriptor.maxBuyIn -> descriptor.maxBuyIn
            moneyHolder.available >= descriptor.minBuyIn -> moneyHolder.available
            else -> throw IllegalStateException()
        }

        // The stack is reserved before the game exists, so the game starts with exactly the money
        // held aside. close later deposits the game's hero money back.
        moneyHolder.reserve(stack)

        // Passes this as the delegate, so the game calls back into rebuy, canRebuy, isSoundEnabled
        // and the other getters here. The fixed values 1L and 2L through 5L are passed as they
        // stand.
        game = BriraLixImpl(
            descriptor, this, 1L, BotMoveFactoryImpl(),
            gamePlayDescriptionProvider, BotActionProvider(),
            sessionTracker, listOf(2L, 3L, 4L, 5L),
            stack
        )

        // Subscribes only after game is assigned, so no listener callback reaches this object
        // before the field is set.
        game.addListener(this)
    }

    override fun addListener(listener: GameTable.GameTableListener?) {
        this.listener = listener
    }

    /**
     * Reports the hand the same way as onHandFinished but relays to onPlayersChanged, and it does
     * not pause statistics afterwards.
     */
    override fun onHandFinishedRandomly(
        indexOnGameToAliveMoney: Map<Int, Long>,
        indexOnGameToOnRoom: Map<Int, Int>,
        time: Long,
        seat: Int,
        duration: Long,
        gamePlayDescription: GamePlayDescription
    ) {
        listener?.onPlayersChanged(indexOnGameToAliveMoney, indexOnGameToOnRoom)
        knockoutManager.onHandDescriptor(seat, descriptor)
        challengesManager.onHandPlayed(time)
        levelManager.addExperience(time)
        // descriptor.smallBlind is passed for both of the first two blind arguments.
        groupManager.onHandPlayed(time, descriptor.smallBlind, descriptor.smallBlind, descriptor.bigBlind)
        gamePlayDescriptionProvider.onTableUpdate(time, duration, descriptor.city)
        statisticsManager.recordSample(
            time, duration,
            gamePlayDescription.expectedCashDiffInBB,
            gamePlayDescription.gamePlayModel,
            descriptor.city, RoomType.CASH
        )
    }

    override fun onStatusChanged(status: TalroTixState) {
        listener?.onBriraLixState(status)
    }

    override fun onLevelUp(seat: Int, time: Long, duration: Long, limit: Long) {
    }

    override fun onHandFinished(
        indexOnGameToAliveMoney: Map<Int, Long>,
        indexOnGameToOnRoom: Map<Int, Int>,
        time: Long,
        seat: Int,
        duration: Long,
        gamePlayDescription: GamePlayDescription
    ) {
        // This path relays the players' money and seat maps to onRebuyUpdated.
        listener?.onRebuyUpdated(indexOnGameToAliveMoney, indexOnGameToOnRoom)

        knockoutManager.onHandDescriptor(seat, descriptor)
        challengesManager.onHandPlayed(time)
        levelManager.addExperience(time)
        groupManager.onHandPlayed(time, descriptor.smallBlind, descriptor.smallBlind, descriptor.bigBlind)
        gamePlayDescriptionProvider.onTableUpdate(time, duration, descriptor.city)
        statisticsManager.recordSample(
            time, duration,
            gamePlayDescription.expectedCashDiffInBB,
            gamePlayDescription.gamePlayModel,
            descriptor.city, RoomType.CASH
        )
        // The pause comes after recordSample, so the finished hand's sample is stored before
        // statistics pause.
        statisticsManager.pause()
    }

    override fun rebuy(time: Long, amount: Long): Long {
        // Reserves no more than is available. For example, an amount of 500 with 200 available
        // reserves and returns 200, and 0 available gives 0.
        val available = if (moneyHolder.available >= amount) amount else moneyHolder.available
        moneyHolder.reserve(available)
        return available
    }

    override fun onLevelUpdated(levelInfo: LevelInfo, time: Long) {
        listener?.onHandDealt(levelInfo, time)
    }

    override fun onLockedChipsChanged(time: Long) {
    }

    /**
     * The hero's chosen action goes straight into the game, which then drives the next callbacks.
     */
    override fun sendMessage(move: Action) {
        game.makeMove(move)
    }

    override fun onMoveRequested(
        seat: Int,
        moveOptions: MoveOptions,
        indexOnGameToOnRoom: Map<Int, Int>
    ) {
        listener?.onActionRequested(seat, moveOptions, indexOnGameToOnRoom)
    }

    override fun onPocketCardsDealt(
        pocketCardSuitesOnGame: List<List<Card>>,
        indexOnGameToOnRoom: Map<Int, Int>,
        heroPocketCards: List<Card>
    ) {
        // Before any board card, statistics get the hero's hand evaluated from the pocket cards
        // alone, with the evaluator given 5.
        statisticsManager.setState(evaluateBest(heroPocketCards, 5))
        listener?.onCardsDealt(pocketCardSuitesOnGame, indexOnGameToOnRoom, heroPocketCards)
    }

    override fun close() {
        // close is valid only while running. It unsubscribes from the game before leaving it, so
        // leave triggers no callbacks here.
        check(state == GameTable.TableState.RUN)
        game.removeListener(this)
        game.leave()
        levelManager.removeListener(this)
        knockoutManager.removeListener(this)
        challengesManager.removeListener(this)
        settingsRepository.removeListener(this)

        // The hero's money is read after leave and returned to the money holder. balance is then
        // zeroed because onHeroMoneyChanged kept copying the hero's money into it.
        val heroStack = game.getHeroMoney()
        moneyHolder.deposit(heroStack)
        moneyHolder.balance = 0
        // The money and gold subscriptions are dropped only after the deposit and the balance
        // reset.
        moneyHolder.removeListener(this)
        goldHolder.removeListener(this)
        state = GameTable.TableState.CLOSED
    }

    override fun reset() {
        // reset relays to nextDeal, while pause, further down, relays to startNextHand.
        game.nextDeal()
    }

    override fun onHandsShown(
        playerIndexOnGameToHand: Map<Int, HandDescriptor>,
        indexOnGameToOnRoom: Map<Int, Int>
    ) {
        listener?.onBetsUpdated(playerIndexOnGameToHand, indexOnGameToOnRoom)
    }

    override fun onAmountChanged(time: Long) {
        listener?.onTimeoutChanged(time)
    }

    override fun onBoardDealt(
        cards: List<Card>,
        resultBoard: List<Card>,
        heroPocketCards: List<Card>,
        heroPlayerStatus: PlayerState.PlayerStatus
    ) {
        // The hero's hand is re-evaluated against the final board before the cards are relayed.
        statisticsManager.setState(evaluateHoldem(heroPocketCards, resultBoard, 5))
        listener?.onShowdown(cards, resultBoard, heroPocketCards, heroPlayerStatus)
    }

    override fun onStreetDealt(
        street: Street,
        cards: List<Card>,
        resultBoard: List<Card>,
        heroPocketCards: List<Card>
    ) {
        // The evaluation is refreshed on each street, so statistics track the hero's current best
        // five-card hand.
        statisticsManager.setState(evaluateHoldem(heroPocketCards, resultBoard, 5))
        listener?.onHandStarted(street, cards, resultBoard, heroPocketCards)
    }

    override fun onPocketCardSuitesRevealed(
        pocketCardSuiteByPlayerIndexOnGame: Map<Int, List<Card>>,
        indexOnGameToOnRoom: Map<Int, Int>
    ) {
        listener?.onStacksUpdated(pocketCardSuiteByPlayerIndexOnGame, indexOnGameToOnRoom)
    }

    override fun isSoundEnabled(): Boolean {
        return settingsRepository.isSoundEnabled
    }

    /**
     * Returns the gold amount from goldHolder.
     */
    override fun getElapsedTime() = goldHolder.gold

    override fun onHandStarted(
        indexOnRoomToOnGame: Map<Int, Int>,
        indexOnGameToOnRoom: Map<Int, Int>,
        moneysOnGame: List<Long>
    ) {
        listener?.onPotsUpdated(indexOnRoomToOnGame, indexOnGameToOnRoom, moneysOnGame)
    }

    override fun onButtonMoved(seat: Int) {
        listener?.onRoundChanged(seat)
    }

    override fun onPlayerAction(
        seat: Int,
        action: PlayerState.ActionType,
        time: Long,
        duration: Long,
        status: PlayerState.PlayerStatus,
        indexOnGameToOnRoom: Map<Int, Int>
    ) {
        listener?.onPlayerActed(seat, action, time, duration, status, indexOnGameToOnRoom)
    }

    override fun pause() {
        game.startNextHand()
    }

    /**
     * Returns only the unreserved money, so the stack reserved in init is not counted.
     */
    override fun getTimeLeft(): Long {
        return moneyHolder.available
    }

    override fun onBalanceChanged(time: Long) {
        listener?.onTableTimeUpdated(time)
    }

    override fun onProgressUpdated(seat: Int, time: Long) {
        listener?.onPlayerTimeout(seat, time)
    }

    override fun onSoundEnabledChanged(enabled: Boolean) {
        listener?.onSoundEnabledChanged(enabled)
    }

    override fun onChallengeCompleted(challenge: ChallengesManager.Challenge, time: Long) {
        listener?.onEventAnnounced(challenge, time)
    }

    override fun start() {
        game.start()
    }

    override fun onRestGoldChanged(time: Long) {
        listener?.onBlindsIncreased(time)
    }

    override fun onBoostApplied(seat: Int, time: Long) {
        listener?.onPlayerStackChanged(seat, time)
    }

    override fun getHand() = levelManager.levelInfo

    /**
     * True when unreserved money covers the argument. For example, 300 available with an argument
     * of 300 gives true, and 299 gives false.
     */
    override fun canRebuy(time: Long) = moneyHolder.available >= time

    override fun onPotsDistributed(
        potResults: List<Map<Int, Long>>,
        indexOnGameToOnRoom: Map<Int, Int>,
        time: Long
    ) {
        // Statistics seek to the given time before the pot results are relayed.
        statisticsManager.seekTo(time)
        listener?.onPlayersUpdated(potResults, indexOnGameToOnRoom)
    }

    /**
     * Exposes the game's own state object rather than this table's RUN or CLOSED flag.
     */
    override fun getRoom(): dortarex.TableState = game.state

    override fun onHeroMoneyChanged(time: Long) {
        // Mirrors the hero's in-game money into balance on every change, until close sets it to 0.
        moneyHolder.balance = time
    }

}
