/*
 * Runs one sit-and-go tournament against bots and relays the room's events to a single
 * PlaybackController.PlaybackListener under that interface's callback names. Construction and
 * prepare() move the buy-in into the game and build a fresh SngRoomImpl that reports back to this
 * object. start() moves state from WAIT_START to RUN, onSngFinished() sets FINISHED and pays out,
 * and close() drops the listeners registered at construction and, if still in RUN, settles an
 * early leave. Per-hand callbacks feed the level, challenge, group, knockout and statistics
 * objects, and the state checks fix the order of calls: start only from WAIT_START, prepare only
 * after FINISHED, reset and setSource only in RUN.
 */
package app.sng

import app.bot.BotActionProvider
import app.challenges.ChallengesManager
import app.chips.MoneyHolder
import app.debug.DebugUtils
import app.debug.LogBuffer
import app.prize.SngDescriptor
import app.group.GroupManager
import app.level.LevelInfo
import app.level.LevelManager
import app.media.Playback
import rewards.RewardBoostController
import app.session.SessionTracker
import app.sng.PlaybackController.PlaybackState
import app.sound.SoundRepository
import wallet.GoldHolder
import bot.move.BotMoveFactoryImpl
import com.dorvato.poker.model.common.game.evaluateBest
import com.dorvato.poker.model.common.game.evaluateHoldem
import gameplay.GamePlayDescription
import gameplay.GamePlayDescriptionProvider
import kotlin.math.max
import poker.Action
import com.dorvato.poker.model.common.game.Card
import poker.HandDescriptor
import poker.Street
import moves.MoveOptions
import room.RoomType
import poker.table.PlayerState
import poker.table.PlayerState.ActionType
import poker.table.PlayerState.PlayerStatus
import sng.room.ClosedState
import sng.room.GameController
import sng.room.RoomState
import sng.room.RoomStatus
import sng.room.SngRoomImpl

class SngGame(
    private val moneyHolder: MoneyHolder,
    private val goldHolder: GoldHolder,
    private val levelManager: LevelManager,
    private val knockoutManager: RewardBoostController,
    private val challengesManager: ChallengesManager,
    private val groupManager: GroupManager,
    private val settingsRepository: SoundRepository,
    private val descriptor: SngDescriptor,
    private val statisticsManager: Playback,
    private val gamePlayDescriptionProvider: GamePlayDescriptionProvider,
    private val sessionTracker: SessionTracker,
) : PlaybackController, MoneyHolder.MoneyListener,
    LevelManager.LevelListener,
    GameController.Listener,
    SoundRepository.SoundListener,
    GoldHolder.GoldListener,
    RewardBoostController.RewardListener,
    ChallengesManager.ChallengeListener {

    /**
     * Read once per instance from a test-group lookup, with false as the fallback. When true,
     * getPosition() always returns 0 and close() pays back the chips won above the start stack.
     */
    private val freeLeaveEnabled: Boolean =
        DebugUtils.getValueForTestGroup("SNG_FREE_LEAVE_137_TEST_NAME", mapOf(
            "ENABLED" to true,
            "CONTROL" to false
        ), false)

    /**
     * Every forwarding callback uses a safe call, so events that arrive while no listener is set
     * are dropped.
     */
    private var listener: PlaybackController.PlaybackListener? = null
    /**
     * Both are assigned in init and replaced together in prepare(), so they always describe the
     * same room.
     */
    private var gamePlayDescription: GamePlayDescription
    private var game: GameController

    private var state: PlaybackState = PlaybackState.WAIT_START


    init {
        // The game must start with nothing already held in play and enough money for the buy-in; a
        // failed check builds its message by dumping the log buffer.
        check(moneyHolder.getMoneyInGame() == 0L) { LogBuffer.dumpLogs() }
        check(moneyHolder.getMoney() >= descriptor.getBuyIn()) { LogBuffer.dumpLogs() }

        // These six registrations are undone in close(); groupManager is only called, never
        // subscribed to.
        moneyHolder.addListener(this)
        goldHolder.addListener(this)
        levelManager.addListener(this)
        knockoutManager.addListener(this)
        challengesManager.addListener(this)
        settingsRepository.addListener(this)

        // The buy-in leaves the free balance here, and close() or onSngFinished() later sets the
        // in-game amount back to 0.
        moneyHolder.moveToGame(descriptor.getBuyIn())

        gamePlayDescription = gamePlayDescriptionProvider.getDescription(RoomType.SNG, descriptor.getType())
        // These room arguments must stay identical to the ones in prepare(), which builds the
        // replacement room.
        game = SngRoomImpl(
            descriptor, 1L, BotMoveFactoryImpl(),
            gamePlayDescription,
            BotActionProvider(), sessionTracker, listOf(2L, 3L, 4L, 5L)
        ).apply {
            addListener(this@SngGame)
        }
    }


    override fun isSoundEnabled(): Boolean = settingsRepository.isSoundEnabled

    /**
     * Only valid in RUN, where it resumes a room that pause() asked to pause; pause() itself
     * checks no state.
     */
    override fun reset() {
        check(state == PlaybackState.RUN)
        game.resume()
    }

    override fun pause() {
        game.requestPause()
    }

    /**
     * Sets up another tournament on the same object after one has finished, charging the buy-in
     * again.
     */
    override fun prepare() {
        check(state == PlaybackState.FINISHED) { LogBuffer.dumpLogs() }
        check(moneyHolder.getMoney() >= descriptor.getBuyIn()) { LogBuffer.dumpLogs() }

        moneyHolder.moveToGame(descriptor.getBuyIn())

        gamePlayDescription = gamePlayDescriptionProvider.getDescription(RoomType.SNG, descriptor.getType())
        game = SngRoomImpl(
            descriptor, 1L, BotMoveFactoryImpl(),
            gamePlayDescription,
            BotActionProvider(), sessionTracker, listOf(2L, 3L, 4L, 5L)
        ).apply {
            addListener(this@SngGame)
        }
        // State goes back to WAIT_START only after the new room exists, so the next start() runs
        // this room.
        state = PlaybackState.WAIT_START
    }

    /**
     * Passes the hero's chosen action to the room, so it is accepted only while the tournament is
     * running.
     */
    override fun setSource(move: Action) {
        check(state == PlaybackState.RUN)
        game.setListener(move)
    }

    /**
     * Calling close() in WAIT_START fails this check, so a prepared but unstarted game cannot be
     * closed.
     */
    override fun close() {
        check(state == PlaybackState.RUN || state == PlaybackState.FINISHED)
        game.setEventListener(this)
        levelManager.removeListener(this)
        knockoutManager.removeListener(this)
        challengesManager.removeListener(this)
        settingsRepository.removeListener(this)
        moneyHolder.removeListener(this)
        goldHolder.removeListener(this)

        if (state == PlaybackState.RUN) {
            game.pause()

            // The room's status after pausing is cast to ClosedState; any other status type throws
            // here.
            val actionRequired = game.getState().status as ClosedState
            // null when nothing is paid back to the player
            val playerMoney: Long? =
                if (freeLeaveEnabled) {
                    // With free leave the hero gets the larger of the prize and the chip gain plus
                    // buy-in, floored at 0. For example, buy-in 100, start stack 1500, hero 2000
                    // chips and no prize gives 2000 - 1500 + 100 = 600; with 1000 chips it gives
                    // -400, floored to 0.
                    max(actionRequired.heroPrizeMoney,
                        max(actionRequired.heroMoney - descriptor.getStartStack() + descriptor.getBuyIn(), 0L))
                } else {
                    // Without free leave, a prize is paid if there is one; otherwise the buy-in is
                    // refunded only when getPosition() is 0, which in RUN means no turn has been
                    // played yet.
                    if (actionRequired.heroPrizeMoney > 0) {
                        actionRequired.heroPrizeMoney
                    } else {
                        if (getPosition() == 0L) {
                            descriptor.getBuyIn()
                        } else {
                            null
                        }
                    }
                }

            if (playerMoney != null) {
                moneyHolder.addMoney(playerMoney)
            }

            // A result is reported only after at least one hand, and not when the player left
            // before any turn and got the buy-in back.
            if (actionRequired.handCount > 0 && (actionRequired.heroPrizeMoney > 0 || getPosition() != 0L)) {
                gamePlayDescriptionProvider.reportGameResult(
                    actionRequired.handCount,
                    actionRequired.heroPrizeMoney,
                    descriptor.getBuyIn(), descriptor.getType()
                )
            }

            statisticsManager.recordEvent(
                actionRequired.heroPrizeMoney,
                descriptor.getBuyIn(), gamePlayDescription.expectedSngDiffInBuyin,
                gamePlayDescription.gamePlayModel, descriptor.getType(),
                actionRequired.heroPlace
            )
        } else {
            // In FINISHED, onSngFinished() has already paid out and recorded the result, so only
            // the room is paused.
            game.pause()
        }

        // Runs in both branches, so a buy-in not paid back above is lost to the player.
        moneyHolder.setMoneyInGame(0L)

        state = PlaybackState.CLOSED
    }


    override fun getPlaybackParameters(): LevelInfo = levelManager.levelInfo


    /**
     * Returns 0 once finished, before the first turn or under free leave, and the buy-in
     * otherwise. For example, with buy-in 100 and three turns played it returns 100, so close()
     * refunds nothing unless a prize was won.
     */
    override fun getPosition(): Long {
        check(state == PlaybackState.RUN || state == PlaybackState.FINISHED)
        return if (state == PlaybackState.FINISHED
            || game.getTurnCount() == 0 || freeLeaveEnabled) 0L
        else descriptor.getBuyIn()
    }

    /**
     * The money holder's balance and the gold amount are exposed through the playback getters.
     */
    override fun getBufferedPosition(): Long = moneyHolder.getMoney()

    override fun getDuration(): Long = goldHolder.gold

    override fun getVideoSize(): RoomState = game.getState()

    override fun setListener(listener: PlaybackController.PlaybackListener?) {
        this.listener = listener
    }

    override fun onBoardUpdated(
        cards: List<Card>,
        resultBoard: List<Card>,
        heroPocketCards: List<Card>,
        heroPlayerStatus: PlayerStatus
    ) {
        // Stores the hero's best five-card hand from pocket and board cards before the update is
        // passed on.
        val heroHandDescriptor = evaluateHoldem(heroPocketCards, resultBoard, 5)
        statisticsManager.setState(heroHandDescriptor)
        listener?.onTracksSelected(cards, resultBoard, heroPocketCards, heroPlayerStatus)
    }

    override fun onTurnStarted(
        street: Street, cards: List<Card>,
        resultBoard: List<Card>, heroPocketCards: List<Card>
    ) {
        val heroHandDescriptor = evaluateHoldem(heroPocketCards, resultBoard, 5)
        statisticsManager.setState(heroHandDescriptor)
        listener?.onBuffersUpdated(street, cards, resultBoard, heroPocketCards)
    }

    override fun onRoundEnded(
        potResults: List<Map<Int, Long>>,
        indexOnGameToOnRoom: Map<Int, Int>, playersMoney: Long
    ) {
        // The statistics object receives the players' money at the end of each round.
        statisticsManager.seekTo(playersMoney)
        listener?.onMetadataUpdated(potResults, indexOnGameToOnRoom)
    }

    override fun onLevelUp(gameIndex: Int, ante: Long, totalPot: Long, heroMoney: Long) {
        // ignore
    }

    override fun onMoveMade(
        street: Int, action: ActionType, stack: Long, pot: Long,
        status: PlayerStatus, indexOnGameToOnRoom: Map<Int, Int>
    ) {
        listener?.onChunkLoaded(street, action, stack, pot, status, indexOnGameToOnRoom)
    }

    override fun onPotentialMoves(potentialAction: Long) {
        listener?.onPositionChanged(potentialAction)
    }

    override fun onHeroUpdated(
        playerIndexOnGameToHand: Map<Int, HandDescriptor>,
        indexOnGameToOnRoom: Map<Int, Int>
    ) {
        listener?.onHeaderUpdated(playerIndexOnGameToHand, indexOnGameToOnRoom)
    }

    override fun onBalanceChanged(till: Long) {
        listener?.onDurationChanged(till)
    }

    override fun onLockedChipsChanged(timeLeft: Long) {
        // ignore
    }

    override fun onBankUpdated(max: Long, prize: Long) {
        listener?.onWindowUpdated(max, prize)
    }

    override fun onProgressUpdated(gameIndex: Int, heroMoney: Long) {
        listener?.onBufferingProgress(gameIndex, heroMoney)
    }

    /**
     * FINISHED is set first, so close() takes the settled branch and prepare() becomes allowed
     * even if a later step here throws.
     */
    override fun onSngFinished(gameIndex: Int, heroMoney: Long, heroHandCount: Int) {
        state = PlaybackState.FINISHED

        gamePlayDescriptionProvider.reportGameResult(
            heroHandCount,
            heroMoney,
            descriptor.getBuyIn(),
            descriptor.getType()
        )

        statisticsManager.recordEvent(
            heroMoney, descriptor.getBuyIn(),
            gamePlayDescription.expectedSngDiffInBuyin,
            gamePlayDescription.gamePlayModel,
            descriptor.getType(), gameIndex
        )

        // The hero's final money is credited and the in-game amount cleared, so close() has
        // nothing left to settle.
        moneyHolder.addMoney(heroMoney)
        moneyHolder.setMoneyInGame(0L)

        listener?.onBufferUpdate(gameIndex, heroMoney)
    }

    /**
     * Each closed hand updates the knockout, challenge, level and group managers and records a
     * statistics sample; potentialMoves is the count passed to every manager.
     */
    override fun onClosed(
        indexOnGameToAliveMoney: Map<Int, Long>, indexOnGameToOnRoom: Map<Int, Int>, gameIndex: Int,
        money: Long, potentialMoves: Long, heroHandCount: Int,
        heroMoney: Long
    ) {
        listener?.onCuesUpdated(indexOnGameToAliveMoney, indexOnGameToOnRoom)

        knockoutManager.onTableDescriptor(heroHandCount, descriptor)
        challengesManager.onHandPlayed(potentialMoves)
        levelManager.onHandPlayed(potentialMoves, heroMoney, descriptor)
        groupManager.onHandPlayed(potentialMoves, heroMoney,
            descriptor.getGroupId(), descriptor.getType())

        this.statisticsManager.recordSample(
            potentialMoves, heroMoney,
            gamePlayDescription.expectedCashDiffInBB,
            gamePlayDescription.gamePlayModel,
            descriptor.getType(), RoomType.SNG
        )
    }

    /**
     * Does the same per-hand reporting as onClosed(), then pauses the statistics object.
     */
    override fun onGameEnded(
        indexOnGameToAliveMoney: Map<Int, Long>, indexOnGameToOnRoom: Map<Int, Int>, gameIndex: Int,
        money: Long, potentialMoves: Long, heroHandCount: Int,
        heroMoney: Long
    ) {
        listener?.onSubtitlesUpdated(indexOnGameToAliveMoney, indexOnGameToOnRoom)

        knockoutManager.onTableDescriptor(heroHandCount, descriptor)
        challengesManager.onHandPlayed(potentialMoves)
        levelManager.onHandPlayed(potentialMoves, heroMoney, descriptor)
        groupManager.onHandPlayed(potentialMoves, heroMoney,
            descriptor.getGroupId(), descriptor.getType())

        this.statisticsManager.recordSample(
            potentialMoves, heroMoney,
            gamePlayDescription.expectedCashDiffInBB,
            gamePlayDescription.gamePlayModel,
            descriptor.getType(), RoomType.SNG
        )
        statisticsManager.pause()
    }

    /**
     * Forwards the changed sound setting to the listener.
     */
    override fun onSoundEnabledChanged(isFreeLeave: Boolean) {
        listener?.onLoadingChanged(isFreeLeave)
    }

    override fun onWaitTurn(remainingTimeInSeconds: Int) {
        listener?.onVolumeChanged(remainingTimeInSeconds)
    }

    override fun onTimerTick(seconds: Int) {
        listener?.onRepeatModeChanged(seconds)
    }

    override fun onPlayersUpdated(
        pocketCardSuitesOnGame: List<List<Card>>,
        indexOnGameToOnRoom: Map<Int, Int>,
        heroPocketCards: List<Card>
    ) {
        // Before a board exists, the hero's hand is rated from the pocket cards alone.
        val heroHandDescriptor = evaluateBest(heroPocketCards, 5)
        statisticsManager.setState(heroHandDescriptor)
        listener?.onTimelineChanged(pocketCardSuitesOnGame, indexOnGameToOnRoom, heroPocketCards)
    }

    override fun onCardsUpdated(
        indexOnRoomToOnGame: Map<Int, Int>,
        indexOnGameToOnRoom: Map<Int, Int>, moneysOnGame: List<Long>
    ) {
        listener?.onSegmentsUpdated(indexOnRoomToOnGame, indexOnGameToOnRoom, moneysOnGame)
    }

    override fun onScoresUpdated(pocketCardSuiteByPlayerIndexOnGame: Map<Int, List<Card>>,
                                 indexOnGameToOnRoom: Map<Int, Int>) {
        listener?.onStatsUpdated(pocketCardSuiteByPlayerIndexOnGame, indexOnGameToOnRoom)
    }

    override fun onLevelUpdated(levelInfo: LevelInfo, playerLevel: Long) {
        listener?.onClockTick(levelInfo, playerLevel)
    }

    override fun onPlayerAction(place: Int, moveOptions: MoveOptions,
                                indexOnGameToOnRoom: Map<Int, Int>) {
        listener?.onTrackSelected(place, moveOptions, indexOnGameToOnRoom)
    }

    override fun onBoostApplied(availableBoosts: Int, lockedMoneyInKnockouts: Long) {
        listener?.onRenderProgress(availableBoosts, lockedMoneyInKnockouts)
    }

    override fun onChallengeCompleted(challenge: ChallengesManager.Challenge, progress: Long) {
        listener?.onVideoFrameRendered(challenge, progress)
    }

    override fun onStateChanged(status: RoomStatus) {
        listener?.onStreamError(status)
    }

    override fun onRestGoldChanged(finishesAt: Long) {
        listener?.onSeekStarted(finishesAt)
    }


    /**
     * State is set to RUN before game.start(), so callbacks fired during start already see RUN,
     * and calls to setSource() are accepted.
     */
    override fun start() {
        check(state == PlaybackState.WAIT_START)
        state = PlaybackState.RUN
        game.start()
    }
}
