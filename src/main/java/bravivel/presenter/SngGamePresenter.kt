/*
 * Drives an SNG poker table screen: it relays the model's callbacks to the view and the player's
 * screen actions back to the model or the view. The constructor checks that the room has not
 * started, pushes an initial screen descriptor, registers listeners and only then calls
 * model.start(). Model callbacks report seats by index on the game, and most handlers re-key them
 * to room indexes through indexOnGameToOnRoom before calling the view. Shared mutable state is the
 * closed flag, the exit-confirm flag, the last boost list and two wall-clock deadlines.
 * releaseListeners runs at most once, and GameStateMapper turns a RoomState snapshot into the
 * table description and the actions plate.
 */
package bravivel.presenter

import plate.ActionsPlate
import plate.HeroFoldedState
import plate.HeroIdleState
import plate.HeroMoveState
import plate.HeroWaitTurnState
import app.ads2.InterstitialPacer
import ads.AdSaleManager
import boost.Boost
import boost.TopUpBoost
import app.challenges.ChallengesManager
import app.listeners.NeedMoreChipsOfferCloseHolder
import tallaren.TallaRenDialog
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameScreenDescriptor
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameView
import com.dorvato.poker.presentation.shop.view.ShopDialog
import app.debug.LogBuffer
import gamemode.GameMode
import app.gameroom.GameRoomDescription
import app.gameroom.GameRoomSeatDescription
import app.gameroom.GameRoomSeatDescription.SeatStatus
import app.gameroom.HeroHandDescription
import app.gameroom.HandDescriber
import app.ui.HeroProfileInfo
import app.interstitial.ReleasableController
import app.level.LevelInfo
import moves.MoveOptions
import poker.table.PlayerState
import poker.Action
import poker.Street
import poker.HandDescriptor
import com.dorvato.poker.model.common.game.Card
import app.avatar.AvatarManager
import app.avatar.AvatarPick
import app.purchase.PurchaseProcessing
import app.rating.RateModel
import app.base.NonInstantiableBase
import app.base.PurchaseRewardChips
import sng.room.ClosedState
import sng.room.FinishingStreetStatus as DealingCards
import sng.room.GameHeroWaitTurn2
import sng.room.GameTurnIsMovingToHero2
import sng.room.HeroFoldedStatus as HeroFolded
import sng.room.HeroMoveStatus
import sng.room.NotSupported
import sng.room.HeroInAllinStatus as PlayerMoving
import sng.room.FinishingStatus as PotsCollecting
import sng.room.HandStarting as RefreshingBoosts
import sng.room.RoomState
import sng.room.RoomStatus
import sng.room.TurnIsMovingToBotStatus as RoundFinishing
import sng.room.SngFinished
import sng.room.Stopped
import sng.room.WaitingNextHand as WaitingInterstitial
import sng.room.RoomNotStarted as WaitingStart
import sng.room.FinishingRandomlyStatus as WinnersShowing
import app.prize.SngDescriptor
import app.sng.PlaybackController
import app.rewards.video.TopUpChipsModel

/**
 * Implements SngGameActions and four listener interfaces. It registers with three of them in init
 * and removes them in releaseListeners; it is registered with purchaseProcessing only between
 * onPurchaseRequested and onPurchaseFinished.
 */
class SngGamePresenter(
    private val view: SngGameView,
    private val model: PlaybackController,
    private val purchaseProcessing: PurchaseProcessing,
    private val topUpChipsModel: TopUpChipsModel,
    private val descriptor: SngDescriptor,
    private val interstitialVideoLauncherProvider: ReleasableController,
    private val interstitialAdCounter: InterstitialPacer,
    private val profileModel: AvatarManager,
    private val needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
    private val adSaleManager: AdSaleManager,
    private val rateModel: RateModel
) :
    SngGameActions,
    PurchaseProcessing.PurchaseListener,
    TopUpChipsModel.TopUpChipsListener,
    AvatarManager.AvatarListener,
    NeedMoreChipsOfferCloseHolder.Listener {

    private companion object {
        /**
         * 90 × 1000 = 90,000 ms; it is added to the construction time to get interstitialDeadline.
         */
        private const val INTERSTITIAL_DELAY_MS = 90L * 1000L
        /**
         * 180 × 1000 = 180,000 ms; it is added to the construction time for the first
         * boostWindowEnd.
         */
        private const val INITIAL_BOOST_WINDOW_MS = 180L * 1000L
        /**
         * 150,000 ms; startNextHand sets boostWindowEnd to the current time plus this each time
         * the min-bet check passes.
         */
        private const val RESTART_BOOST_WINDOW_MS = 150L * 1000L
    }

    /**
     * Set to true only at the end of releaseListeners. From then on, a repeated release and
     * startNextHand both return at once.
     */
    private var closed = false
    /**
     * showExitConfirm sets this and resetExitConfirm clears it; onBackClick reads it to choose
     * between those two methods.
     */
    private var confirmingExit = false
    /**
     * Null until updateBoosts first runs, then it holds the exact list last sent to
     * view.setBoosts. The HeroFolded branch and onTopUpChipsChanged search this list for a
     * TopUpBoost.
     */
    private var boosts: List<Boost>? = null
    /**
     * Epoch milliseconds, measured from construction at first and moved forward by startNextHand.
     */
    private var boostWindowEnd: Long = System.currentTimeMillis() + INITIAL_BOOST_WINDOW_MS
    /**
     * Epoch milliseconds, computed once at construction; the shown code never reassigns it. Once
     * it has passed, onTick's ad branch depends only on launcher readiness.
     */
    private var interstitialDeadline: Long = System.currentTimeMillis() + INTERSTITIAL_DELAY_MS

    /**
     * Order matters: the room check, the initial descriptor and listener registration come first,
     * and model.start() comes last, after the playback listener is installed, so every callback
     * has a receiver.
     */
    init {
        view.setButtonsEnabled(model.isSoundEnabled())
        view.setHeroProfileInfo(HeroProfileInfo(
            profileModel.randomAvatar(), profileModel.nicknameOrDefault
        ))
        val roomState = model.getVideoSize()
        // The precondition is that the room is in the WaitingStart status, otherwise check throws
        // IllegalStateException. The message lambda runs only on failure and carries the text of
        // the dumped log buffer.
        check(roomState.status() == WaitingStart) {
            val logs = LogBuffer.dumpLogs()
            logs.toString()
        }
        // Always idle on construction because the room has not started; startNextHand derives the
        // plate from the live status instead.
        val actionsPlate = HeroIdleState
        val levelInfo = model.getPlaybackParameters()
        // The level progress is elapsed / duration after converting to Float; for example, 30 and
        // 120 give 0.25, while integer division would give 0.
        view.setRemoteConfig(
            SngGameScreenDescriptor(
                GameStateMapper.toTableState(roomState),
                levelInfo.number(),
                levelInfo.elapsedTime().toFloat() / levelInfo.levelDuration(),
                actionsPlate,
                descriptor,
                model.getBufferedPosition(),
                model.getDuration()
            )
        )
        // These three registrations are undone in releaseListeners.
        topUpChipsModel.addListener(this)
        profileModel.addListener(this)
        needMoreChipsOfferCloseHolder.addListener(this)

        // Called once for each presenter instance, before the game starts.
        interstitialAdCounter.onSngGame()

        // Cleared by setListener(null) in releaseListeners, so no callbacks reach this presenter
        // after it is closed.
        model.setListener(object : PlaybackController.PlaybackListener {
            // Object statuses are matched with ==, and statuses that carry data are matched with
            // is. Most branches call showLeaveDialog, and the hero-facing ones also swap the
            // actions plate through showChat. An unmatched status reaches error(status), which
            // throws IllegalStateException.
            override fun onStreamError(status: RoomStatus) {
                when {
                    status == WaitingStart -> view.showLeaveDialog()

                    status == Stopped -> throw NotImplementedError()

                    // The view's boosts are cleared here, but the boosts field keeps its last
                    // list. The place and prize come from the finished status.
                    status is SngFinished -> {
                        view.setBoosts(emptyList())
                        view.showLeaveDialog()
                        view.setPlaceInfo(status.heroPlace, status.heroPrizeMoney)
                    }

                    // Makes no view call; onInterstitialDismissed and onInterstitialFailed later
                    // pause the model while the room is still in this status.
                    status == WaitingInterstitial -> Unit

                    status == NotSupported -> throw NotImplementedError()

                    status is ClosedState -> view.showLeaveDialog()

                    // Rebuilds the boost list for this status, so a TopUpBoost appears if top-up
                    // is enabled.
                    status == RefreshingBoosts -> {
                        updateBoosts(RefreshingBoosts)
                        view.showLeaveDialog()
                    }

                    status is HeroMoveStatus -> {
                        view.showLeaveDialog()
                        view.showChat(HeroMoveState(status.options()))
                    }

                    status is GameHeroWaitTurn2 -> {
                        view.showLeaveDialog()
                        view.showChat(HeroWaitTurnState)
                    }

                    // Fold is enabled only when the last boost list holds a TopUpBoost and top-up
                    // is available now. onTopUpChipsChanged and both interstitial-end handlers can
                    // disable it again.
                    status == HeroFolded -> {
                        view.showLeaveDialog()
                        view.showChat(HeroFoldedState)
                        val top = boosts?.firstOrNull { it is TopUpBoost }
                        if (top != null && topUpChipsModel.isAvailable()) {
                            view.setFoldEnabled(true)
                        }
                    }

                    status == PlayerMoving -> view.showLeaveDialog()
                    status == DealingCards -> view.showLeaveDialog()
                    status == RoundFinishing -> view.showLeaveDialog()

                    status is GameTurnIsMovingToHero2 -> {
                        view.showLeaveDialog()
                        view.showChat(HeroWaitTurnState)
                    }

                    status == PotsCollecting -> view.showLeaveDialog()
                    status == WinnersShowing -> view.showLeaveDialog()

                    else -> error(status)
                }
            }

            override fun onMetadataUpdated(
                potResultsOnGame: List<Map<Int, Long>>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // Each pot's map is re-keyed from game index to room index; !! throws
                // NullPointerException for an unmapped index. For example, {0→500, 1→200} with
                // mapping {0→3, 1→5} gives {3→500, 5→200}. If two game indexes map to one room
                // index, toMap keeps the later entry.
                val mapped = potResultsOnGame.map { pots ->
                    pots.map { (gameIndex, amount) ->
                        val roomIndex = indexOnGameToOnRoom[gameIndex]!!
                        roomIndex to amount
                    }.toMap()
                }
                view.setCards(mapped)
            }

            override fun onLoadingChanged(loading: Boolean) {
                view.setButtonsEnabled(loading)
            }

            override fun onBufferUpdate(offset: Int, minBet: Long) {
                view.setPlaceInfo(offset, minBet)
            }

            override fun onTrackSelected(
                buttonPos: Int,
                moveOptions: MoveOptions,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // buttonPos is a game index and is converted to a room seat before setDealer.
                val dealerRoom = indexOnGameToOnRoom[buttonPos]!!
                view.setDealer(dealerRoom)
            }

            override fun onTimelineChanged(
                pocketCardSuitesOnGame: List<List<Card>>,
                indexOnGameToOnRoom: Map<Int, Int>,
                heroPocketCards: List<Card>
            ) {
                // The list position is the game index, so each player's cards are paired with the
                // room index for that position.
                val map = pocketCardSuitesOnGame.withIndex().map { (gameIdx, playerCards) ->
                    indexOnGameToOnRoom[gameIdx]!! to playerCards
                }.toMap()
                view.setPlayerNames(map)
                // Described with an empty board, so the hero's hand is rated on the pocket cards
                // alone.
                val heroHand = HandDescriber.describe(heroPocketCards, emptyList())
                view.setHeroHandDescription(heroHand)
            }

            override fun onHeaderUpdated(
                playerIndexOnGameToHand: Map<Int, HandDescriptor>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // The same game-to-room re-keying as the other map callbacks; !! throws on a
                // missing mapping.
                val mapped = playerIndexOnGameToHand.map { (gameIdx, suite) ->
                    val roomIdx = indexOnGameToOnRoom[gameIdx]!!
                    roomIdx to suite
                }.toMap()
                view.setHands(mapped)
            }

            override fun onPositionChanged(position: Long) {
                view.setTimer(position)
            }

            override fun onTracksSelected(
                cards: List<Card>,
                resultBoard: List<Card>,
                heroPocketCards: List<Card>,
                heroPlayerStatus: PlayerState.PlayerStatus
            ) {
                // The hero's hand is rated against resultBoard, and only its handDescriptor part
                // is passed to the view.
                view.setSeats(
                    cards,
                    HandDescriber.describe(heroPocketCards, resultBoard).handDescriptor,
                    heroPlayerStatus
                )
            }

            override fun onBuffersUpdated(
                street: Street,
                cards: List<Card>,
                resultBoard: List<Card>,
                heroPocketCards: List<Card>
            ) {
                view.showPlayers(street, cards)
                // Unlike onTimelineChanged, the hero's description here includes resultBoard.
                view.setHeroHandDescription(HandDescriber.describe(heroPocketCards, resultBoard))
            }

            override fun onStatsUpdated(
                pocketCardSuiteByPlayerIndexOnGame: Map<Int, List<Card>>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // The map keys are game indexes and become room indexes, with the card lists
                // carried unchanged.
                val mapped = pocketCardSuiteByPlayerIndexOnGame.map { (gameIdx, position) ->
                    val roomIdx = indexOnGameToOnRoom[gameIdx]!!
                    roomIdx to position
                }.toMap()
                view.setSeatBets(mapped)
            }

            override fun onSegmentsUpdated(
                indexOnRoomToOnGame: Map<Int, Int>,
                indexOnGameToOnRoom: Map<Int, Int>,
                moneysOnGame: List<Long>
            ) {
                // moneysOnGame is ordered by game index, so withIndex supplies the key that is
                // converted to a room index.
                val mapped = moneysOnGame.withIndex().map { (gameIdx, value) ->
                    val roomIdx = indexOnGameToOnRoom[gameIdx]!!
                    roomIdx to value
                }.toMap()
                view.setSeatStatus(mapped)
            }

            override fun onRepeatModeChanged(mode: Int) {
                view.setBlindLevel(mode)
            }

            override fun onChunkLoaded(
                position: Int,
                action: PlayerState.ActionType,
                time: Long,
                amount: Long,
                status: PlayerState.PlayerStatus,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // Converted to a room index before dispatch; !! throws if the position is
                // unmapped.
                val room = indexOnGameToOnRoom[position]!!
                // CALL, RAISE, SB and BB pass the amount and time to the view, while FOLD and
                // CHECK pass only the room index. EXTRA_BB, ABORT and NONE throw
                // IllegalStateException.
                when (action) {
                    PlayerState.ActionType.CALL -> view.updateBet(room, amount, time)
                    PlayerState.ActionType.FOLD -> view.setSeatCount(room)
                    PlayerState.ActionType.RAISE -> view.updateSeat(room, amount, time)
                    PlayerState.ActionType.CHECK -> view.setSeatPosition(room)
                    PlayerState.ActionType.SB -> view.updatePot(room, amount, time)
                    PlayerState.ActionType.BB -> view.updateStack(room, amount, time)
                    PlayerState.ActionType.EXTRA_BB -> error("")
                    PlayerState.ActionType.ABORT -> error("")
                    PlayerState.ActionType.NONE -> error("")
                }
            }

            override fun onDurationChanged(duration: Long) {
                view.setRestMoney(duration)
            }

            override fun onBufferingProgress(position: Int, join: Long) {
                view.setSeatTimer(position, join)
            }

            override fun onVideoFrameRendered(
                challenge: ChallengesManager.Challenge,
                timeMs: Long
            ) {
                view.showBlind(challenge, timeMs)
            }

            override fun onSeekStarted(time: Long) {
                view.setRestGold(time)
            }

            override fun onRenderProgress(position: Int, join: Long) {
                view.setSeatMoney(position, join)
            }

            override fun onCuesUpdated(
                indexOnGameToAliveMoney: Map<Int, Long>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // Alive money per game index is re-keyed to room indexes for the seat stacks.
                val mapped = indexOnGameToAliveMoney.map { (gameIdx, value) ->
                    val roomIdx = indexOnGameToOnRoom[gameIdx]!!
                    roomIdx to value
                }.toMap()
                view.setSeatStacks(mapped)
            }

            override fun onVolumeChanged(level: Int) {
                view.setLevel(level)
            }

            override fun onSubtitlesUpdated(
                indexOnGameToAliveMoney: Map<Int, Long>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // The same re-keying as onCuesUpdated, but the result goes to setPots.
                val mapped = indexOnGameToAliveMoney.map { (gameIdx, value) ->
                    val roomIdx = indexOnGameToOnRoom[gameIdx]!!
                    roomIdx to value
                }.toMap()
                view.setPots(mapped)
            }

            override fun onClockTick(levelInfo: LevelInfo, timeMs: Long) {
                view.showWinner(levelInfo, timeMs)
            }

            override fun onWindowUpdated(place: Long, prize: Long) {
                view.setPrizes(place, prize)
            }
        })

        // Started only after the listener above is in place.
        model.start()
    }

    /**
     * onDispose, onClose, onExitRequested and onStop all route here. The closed guard makes repeat
     * calls no-ops, so the model is closed once and listeners are not removed twice.
     * purchaseProcessing is not touched here; onPurchaseFinished removes that listener.
     */
    private fun releaseListeners() {
        if (closed) return
        model.setListener(null)
        model.close()
        topUpChipsModel.removeListener(this)
        profileModel.removeListener(this)
        needMoreChipsOfferCloseHolder.removeListener(this)
        closed = true
    }

    /**
     * Records that a confirm is showing, so the next back press dismisses it instead of reopening
     * it.
     */
    private fun showExitConfirm(position: Long) {
        confirmingExit = true
        view.setBuyIn(position)
    }

    /**
     * Produces at most one element: a TopUpBoost when top-up is enabled and the status is not
     * Stopped, ClosedState or SngFinished, and otherwise an empty list. The field is stored before
     * the view call, so later lookups see the same list the view shows.
     */
    private fun updateBoosts(status: RoomStatus) {
        val list = buildList {
            if (
                topUpChipsModel.isEnabled() &&
                status != Stopped &&
                status !is ClosedState &&
                status !is SngFinished
            ) {
                // Priced for this descriptor. free is true only when the top-up type is FREE, and
                // that flag decides the branch in applyBoost.
                add(
                    TopUpBoost(
                        price = topUpChipsModel.getPrice(descriptor),
                        factor = 1,
                        free = topUpChipsModel.getType() == TopUpChipsModel.ChipsType.FREE
                    )
                )
            }
        }
        boosts = list
        view.setBoosts(list)
    }

    private fun applyBoost(boost: Boost, shouldLaunchTopUpVideo: Boolean) {
        // Only TopUpBoost is accepted; any other Boost throws IllegalStateException.
        if (boost !is TopUpBoost) error("")
        // A free boost is claimed right away and its price goes to the view. A paid one opens the
        // dialog with the top-up source, reason and price instead.
        if (boost.free) {
            topUpChipsModel.claim(boost.price)
            view.setCallAmount(boost.price)
        } else {
            view.showAction(
                TallaRenDialog.Source.SNG_TOP_UP_CHIPS,
                TallaRenDialog.Reason.TOP_UP_CHIPS,
                boost.price
            )
        }
    }

    /**
     * Clears the flag that onBackClick checks, then calls showLoading.
     */
    private fun resetExitConfirm() {
        confirmingExit = false
        view.showLoading()
    }

    override fun onRewardClaimed(reward: NonInstantiableBase) {
        // Only chip rewards update the view; any other reward type is ignored.
        if (reward is PurchaseRewardChips) {
            view.setPotValue(reward.getChips())
        }
    }

    override fun onDispose() {
        releaseListeners()
        view.close()
    }

    override fun onExitCancelled() {
        resetExitConfirm()
    }

    override fun onAdSaleUpdated() {
        adSaleManager.onChanged()
    }

    /**
     * Does nothing after close. It proceeds only when getBufferedPosition() is at least the
     * descriptor's minimum bet: with 500 against a 500 minimum the hand restarts, while with 400
     * only setMinBet(500) is called.
     */
    override fun startNextHand() {
        if (closed) return
        if (model.getBufferedPosition() >= descriptor.getMinBet()) {
            // Counted before prepare, once for each restarted hand.
            interstitialAdCounter.raiseShownCount()
            model.prepare()
            boostWindowEnd = System.currentTimeMillis() + RESTART_BOOST_WINDOW_MS
            val roomState = model.getVideoSize()
            // Unlike init, the plate comes from the current status through GameStateMapper.
            val actionsPlate = GameStateMapper.toActionState(roomState)
            val levelInfo = model.getPlaybackParameters()
            view.setRemoteConfig(
                SngGameScreenDescriptor(
                    GameStateMapper.toTableState(roomState),
                    levelInfo.number(),
                    levelInfo.elapsedTime().toFloat() / levelInfo.levelDuration(),
                    actionsPlate,
                    descriptor,
                    model.getBufferedPosition(),
                    model.getDuration()
                )
            )
            // Started after the new descriptor is pushed. clearPlaces then runs even if start
            // triggers callbacks.
            model.start()
            view.clearPlaces()
        } else {
            view.setMinBet(descriptor.getMinBet())
        }
    }

    override fun onTick() {
        // The rate prompt takes priority, and the ad branch is considered only on ticks where no
        // rate prompt is due. The prompt is marked before the view call.
        when {
            rateModel.shouldAskForRate() -> {
                rateModel.markRatePrompted()
                rateModel.onGameStarted()
                view.showRebuyResult()
            }

            // Both conditions must hold: the 90-second deadline has passed and the launcher
            // reports that it is ready.
            System.currentTimeMillis() >= interstitialDeadline &&
                    interstitialVideoLauncherProvider.isReady() -> {
                view.showRebuyDialog()
            }
        }
    }

    override fun onClose() {
        releaseListeners()
        view.close()
    }

    override fun onMoveSelected(move: Action) {
        // The plate goes back to idle before the move is forwarded, so the hero's controls are not
        // left showing while the model acts.
        view.showChat(HeroIdleState)
        model.setSource(move)
    }

    override fun onReset() {
        model.reset()
    }

    override fun onGoldShopClick() {
        view.showShop(ShopDialog.Source.GAME_SNG_SHOP_BUTTON, ShopDialog.LaunchMode.GOLD)
    }

    override fun onChipsShopClick() {
        view.showShop(ShopDialog.Source.GAME_SNG_SHOP_BUTTON, ShopDialog.LaunchMode.CHIPS)
    }

    override fun onBoostClicked(boost: Boost) {
        applyBoost(boost, false)
    }

    override fun onTopUpRequested() {
        view.showDialog(GameMode.SNG_GAME)
    }

    override fun onBoostSelected(boost: Boost) {
        applyBoost(boost, true)
    }

    override fun onTableShown() {
        view.showTable()
    }

    /**
     * The purchase listener is held only for the span of one request, until onPurchaseFinished.
     */
    override fun onPurchaseRequested() {
        purchaseProcessing.addListener(this)
    }

    override fun onPurchaseFinished() {
        purchaseProcessing.removeListener(this)
    }

    /**
     * Same as onInterstitialFailed: it records the show, disables fold and pauses the model only
     * if the room is still waiting on the interstitial.
     */
    override fun onInterstitialDismissed() {
        interstitialAdCounter.recordShown()
        view.setFoldEnabled(false)
        if (model.getVideoSize().status() == WaitingInterstitial) model.pause()
    }

    override fun onInterstitialStarted() = Unit

    override fun onInterstitialFailed() {
        interstitialAdCounter.recordShown()
        view.setFoldEnabled(false)
        if (model.getVideoSize().status() == WaitingInterstitial) model.pause()
    }

    /**
     * Alternates: a second back press while the confirm is up dismisses it instead of opening it
     * again.
     */
    override fun onBackClick() {
        if (confirmingExit) resetExitConfirm()
        else showExitConfirm(model.getPosition())
    }

    override fun onExitRequested() {
        val pos = model.getPosition()
        // A position of exactly 0 closes right away; any other value, such as 1200, leads to
        // setBuyIn(1200) through showExitConfirm.
        if (pos != 0L) {
            showExitConfirm(pos)
        } else {
            releaseListeners()
            view.close()
        }
    }

    /**
     * Releases everything but does not close the view; after this, startNextHand returns early
     * because closed is set.
     */
    override fun onStop() {
        releaseListeners()
    }

    override fun onAvatarChanged(avatar: AvatarPick) {
        // Only the avatar changes; the nickname is read fresh from profileModel.
        view.setHeroProfileInfo(HeroProfileInfo(avatar, profileModel.nicknameOrDefault))
    }

    /**
     * Rebuilds boosts from the live status and then may disable fold. It never enables fold, which
     * only the HeroFolded branch does.
     */
    override fun onTopUpChipsChanged() {
        updateBoosts(model.getVideoSize().status())
        val top = boosts?.firstOrNull { boost -> boost is TopUpBoost }
        if (top == null || !topUpChipsModel.isAvailable()) {
            view.setFoldEnabled(false)
        }
    }

    override fun onOfferClosed() {
        view.showShop(
            ShopDialog.Source.GAME_SNG_CLOSE_NEED_MORE_CHIPS_OFFER,
            ShopDialog.LaunchMode.CHIPS
        )
    }

    /**
     * Stateless helper that only reads a RoomState snapshot and builds view models from it.
     */
    private object GameStateMapper {
        /**
         * With a running game, each seat gets money, bets, status and cards from its game player,
         * and the turn, pot, board and hero hand are filled in. Without a game, each seat is
         * WAIT_GAME with its own money, and those table fields are null.
         */
        fun toTableState(state: RoomState): GameRoomDescription {
            val game = state.game()
            return when {
                game != null -> {
                    // Seats are indexed on the room; their players are looked up by index on the game.
                    val seats = state.seats().mapIndexed { seatIdx, seat ->
                        if (seat.money() == 0L) {
                            // A seat with zero money becomes EMPTY without a game lookup, so it
                            // needs no entry in indexOnRoomToOnGame.
                            GameRoomSeatDescription(seat.playerId(), 0L, null, SeatStatus.EMPTY, null)
                        } else {
                            // !! throws NullPointerException if a seat with money has no game
                            // index.
                            val gameIdx = game.indexOnRoomToOnGame[seatIdx]!!
                            val pstate = game.game.players[gameIdx]
                            // OUT_OF_GAME maps to FOLD and NO_MONEY to ALL_IN, while IN_GAME
                            // follows the last action, with NONE meaning WAIT_TURN. ABORTED,
                            // EXTRA_BB and ABORT throw IllegalStateException.
                            val status = when (pstate.status) {
                                PlayerState.PlayerStatus.OUT_OF_GAME -> SeatStatus.FOLD
                                PlayerState.PlayerStatus.NO_MONEY -> SeatStatus.ALL_IN
                                PlayerState.PlayerStatus.IN_GAME -> when (pstate.action) {
                                    PlayerState.ActionType.CALL -> SeatStatus.CALL
                                    PlayerState.ActionType.FOLD -> SeatStatus.FOLD
                                    PlayerState.ActionType.RAISE -> SeatStatus.RAISE
                                    PlayerState.ActionType.CHECK -> SeatStatus.CHECK
                                    PlayerState.ActionType.SB -> SeatStatus.SB
                                    PlayerState.ActionType.BB -> SeatStatus.BB
                                    PlayerState.ActionType.EXTRA_BB -> error("")
                                    PlayerState.ActionType.ABORT -> error("")
                                    PlayerState.ActionType.NONE -> SeatStatus.WAIT_TURN
                                }
                                PlayerState.PlayerStatus.ABORTED -> error("")
                            }
                            GameRoomSeatDescription(
                                seat.playerId(),
                                pstate.restMoney,
                                pstate.investedMoney,
                                status,
                                pstate.cards
                            )
                        }
                    }
                    // The turn is converted with a plain map get and no !!, so an unmapped turn
                    // index yields a null turn instead of an exception.
                    GameRoomDescription(
                        seats,
                        game.indexOnGameToOnRoom[game.game.turn],
                        state.tableIndex(),
                        game.game.potMoney,
                        game.game.board,
                        state.heroId(),
                        findHeroHand(state)
                    )
                }
                else -> GameRoomDescription(
                    state.seats().map { seat ->
                        GameRoomSeatDescription(
                            seat.playerId(),
                            seat.money(),
                            null,
                            SeatStatus.WAIT_GAME,
                            null
                        )
                    },
                    null,
                    state.tableIndex(),
                    null,
                    null,
                    state.heroId(),
                    null
                )
            }
        }

        /**
         * Only HeroMoveStatus, GameHeroWaitTurn2, GameTurnIsMovingToHero2 and HeroFolded give a
         * non-idle plate, the same plates onStreamError sets through showChat. Any status not
         * listed throws IllegalStateException.
         */
        fun toActionState(state: RoomState): ActionsPlate = when (val status = state.status()) {
            WaitingStart,
            Stopped -> HeroIdleState
            WaitingInterstitial -> HeroIdleState
            NotSupported -> HeroIdleState
            is ClosedState -> HeroIdleState
            RefreshingBoosts -> HeroIdleState
            is HeroMoveStatus -> HeroMoveState(status.options())
            is GameHeroWaitTurn2 -> HeroWaitTurnState
            HeroFolded -> HeroFoldedState
            PlayerMoving -> HeroIdleState
            DealingCards -> HeroIdleState
            RoundFinishing -> HeroIdleState
            is GameTurnIsMovingToHero2 -> HeroWaitTurnState
            PotsCollecting -> HeroIdleState
            WinnersShowing -> HeroIdleState
            else -> error(status)
        }

        /**
         * Returns null when there is no game. first throws NoSuchElementException if no seat holds
         * heroId, and !! throws if the hero's seat has no game index.
         */
        private fun findHeroHand(state: RoomState): HeroHandDescription? = state.game()?.let { game ->
            val heroSeat = state.seats().withIndex().first { (_, seat) -> seat.playerId() == state.heroId() }.index
            val playerIdx = game.indexOnRoomToOnGame[heroSeat]!!
            HandDescriber.describe(
                game.game.players[playerIdx].cards,
                game.game.board
            )
        }
    }
}
