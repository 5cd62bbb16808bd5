/*
 * Drives a single cash-table screen. It translates events from the GameTable model into calls on
 * TalroTixView, and forwards user input and lifecycle events back to the model and to the shop, ad
 * and top-up services. The constructor checks that the room is in WaitStart, pushes an initial
 * snapshot, registers every listener and then starts the model. Game events index players by game
 * position, so callbacks convert them to room seats through the supplied maps before the view sees
 * them. The flags closed and boostsOpened, the cached boosts list and deadlineMillis are shared
 * across callbacks, and release() is the single teardown path.
 */
package talrotix.presenter

import grouping.GroupEntry
import app.group.GroupManager
import app.prize.CashDescriptor
import briralix.GameTable
import app.rewards.video.TopUpChipsModel
import app.challenges.ChallengesManager
import tallaren.TallaRenDialog
import ads.AdSaleManager
import app.ui.HeroProfileInfo
import plate.HeroFoldedState
import plate.HeroIdleState
import plate.HeroMoveState
import plate.HeroWaitTurnState
import app.listeners.NeedMoreChipsOfferCloseHolder
import app.gameroom.GameRoomDescription
import app.gameroom.GameRoomSeatDescription
import app.gameroom.HeroHandDescription
import boost.Boost
import boost.TopUpBoost
import app.gameroom.HandDescriber
import app.avatar.AvatarManager
import app.avatar.AvatarPick
import app.purchase.PurchaseProcessing
import app.interstitial.ReleasableController
import app.base.NonInstantiableBase
import app.base.PurchaseRewardChips
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixInfo
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixView
import com.dorvato.poker.model.another.room.cash.Closed
import com.dorvato.poker.model.another.room.cash.TalroTixState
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
import com.dorvato.poker.model.another.room.cash.WaitStartAfterRebuy
import com.dorvato.poker.presentation.shop.view.ShopDialog
import app.level.LevelInfo
import gamemode.GameMode
import app.debug.LogBuffer
import dortarex.TableState
import app.ads2.InterstitialPacer
import moves.MoveOptions
import poker.Action
import poker.Street
import poker.HandDescriptor
import com.dorvato.poker.model.common.game.Card
import poker.table.PlayerState

/**
 * Implements the screen contract plus five listener interfaces, so this one object receives
 * callbacks from purchases, top-ups, avatars, the need-more-chips offer and groups.
 */
class TalroTixPresenter2(
    private val view: TalroTixView, private val model: GameTable,
    private val purchaseProcessing: PurchaseProcessing,
    private val topUpChipsModel: TopUpChipsModel, private val descriptor: CashDescriptor,
    private val profileModel: AvatarManager, private val needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
    private val adSaleManager: AdSaleManager,
    private val interstitialVideoLauncherProvider: ReleasableController,
    private val interstitialAdCounter: InterstitialPacer,
    private val groupManager: GroupManager
) :
    TalroTixPresenter, PurchaseProcessing.PurchaseListener, TopUpChipsModel.TopUpChipsListener,
    AvatarManager.AvatarListener, NeedMoreChipsOfferCloseHolder.Listener, GroupManager.GroupListener {

    /**
     * Set once release() has run. It makes teardown idempotent and stops view.close() from being
     * called twice by the three close paths.
     */
    private var closed = false
    /**
     * Toggled only by openBoosts/closeBoosts. onBackClick reads it to decide which of the two to
     * call.
     */
    private var boostsOpened = false
    /**
     * Last list built by updateBoosts. It stays null until GameStarted or a top-up change first
     * builds it, and the fold checks read it.
     */
    private var boosts: List<Boost>? = null

    // Before this moment the table is never cleared for an interstitial on resume.
    private val deadlineMillis = System.currentTimeMillis() + DELAY_MS

    /**
     * Order matters here: the view is seeded first, then listeners are attached, and model.start()
     * runs only after the GameTableListener is in place, so events reported from start onward
     * reach this presenter.
     */
    init {
        view.setButtonsEnabled(model.isSoundEnabled())
        view.setHeroProfileInfo(
            HeroProfileInfo(
                profileModel.randomAvatar(),
                profileModel.nicknameOrDefault
            )
        )
        val room = model.room
        // Precondition: the screen may only be built for a room that has not begun. Any other
        // status throws IllegalStateException, and its message is the dumped log buffer.
        check(room.status == WaitStart) { LogBuffer.dumpLogs().toString() }
        val heroState = HeroIdleState
        val levelInfo = model.hand
        // The XP fraction is float division. For example, currentXp 30 and requiredXp 120 give
        // 0.25. A requiredXp of 0 yields Infinity, or NaN when currentXp is also 0.
        view.setRemoteConfig(
            TalroTixInfo(
                mapTableState(room), levelInfo.level,
                levelInfo.currentXp.toFloat() / levelInfo.requiredXp, heroState,
                descriptor, model.timeLeft, model.elapsedTime
            )
        )
        topUpChipsModel.addListener(this)
        profileModel.addListener(this)
        needMoreChipsOfferCloseHolder.addListener(this)
        interstitialAdCounter.onTalroTix()
        // Every callback below that receives indexOnGameToOnRoom re-keys its data from game
        // position to room seat with !!. A game index missing from that map throws
        // NullPointerException.
        model.addListener(object : GameTable.GameTableListener {

            override fun onRoundChanged(index: Int) {
                view.setBlindLevel(index)
            }

            override fun onPlayersUpdated(
                potResultsOnGame: List<Map<Int, Long>>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // Re-keys each map in the list separately and keeps the list order. If two game
                // indices map to the same seat, toMap keeps the later entry.
                view.setCards(potResultsOnGame.map { map ->
                    map.entries.map { indexOnGameToOnRoom[it.key]!! to it.value }.toMap()
                }.toList())
            }

            // Handles every table status. Most branches only refresh the leave dialog, and some
            // also update the hero's panel. A status with no branch reaches the final else and
            // throws with the status text.
            override fun onBriraLixState(status: TalroTixState) {
                when (status) {
                    WaitStart -> {
                        view.showLeaveDialog()
                    }
                    // Clears the boost list in the view only. The cached boosts field keeps its
                    // last value until updateBoosts runs again.
                    WaitRebuy -> {
                        view.setBoosts(emptyList())
                        view.showLeaveDialog()
                        view.hideDialogs()
                    }
                    WaitNextHandStart -> {
                    }
                    WaitStartAfterRebuy -> {
                        TODO()
                    }
                    Closed -> {
                        view.showLeaveDialog()
                    }
                    GameStarted -> {
                        // Boosts are rebuilt here with status GameStarted, which always passes the
                        // WaitRebuy/Closed filter, so the result depends only on top-up
                        // availability.
                        updateBoosts(status)
                        view.showLeaveDialog()
                    }
                    is GameHeroMove -> {
                        view.showLeaveDialog()
                        view.showChat(HeroMoveState(status.gameState))
                    }
                    is GameHeroWaitTurn -> {
                        view.showLeaveDialog()
                        view.showChat(HeroWaitTurnState)
                    }
                    GameHeroFolded -> {
                        view.showLeaveDialog()
                        view.showChat(HeroFoldedState)
                        // Safe cast plus safe call: if no boost list exists yet, or it holds no
                        // TopUpBoost, boost is null and fold is left untouched.
                        val boost =
                            boosts?.find { it is TopUpBoost } as TopUpBoost?
                        if (boost != null) {
                            // Fold is enabled only when both the cached list offers a top-up and
                            // the model still reports it as available at this moment.
                            if (topUpChipsModel.isTopUpChipsAvailable()) {
                                view.setFoldEnabled(true)
                            }
                        }
                    }
                    GameHeroInAllin -> {
                        view.showLeaveDialog()
                    }
                    GameFinishingStreet -> {
                        view.showLeaveDialog()
                    }
                    GameTurnIsMovingToBot -> {
                        view.showLeaveDialog()
                    }
                    is GameTurnIsMovingToHero -> {
                        view.showLeaveDialog()
                        view.showChat(HeroWaitTurnState)
                    }
                    GameFinishing -> {
                        view.showLeaveDialog()
                    }
                    GameFinishingRandomly -> {
                        view.showLeaveDialog()
                    }
                    else -> error(status.toString())
                }
            }

            override fun onActionRequested(
                index: Int, moveOptions: MoveOptions,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // Converts the acting player's game index to a room seat before handing it to the
                // view.
                view.setDealer(indexOnGameToOnRoom[index]!!)
            }

            override fun onCardsDealt(
                pocketCardSuitesOnGame: List<List<Card>>,
                indexOnGameToOnRoom: Map<Int, Int>,
                heroPocketCards: List<Card>
            ) {
                // Position in the outer list is the game index, so withIndex supplies the key. For
                // example, element 2 with mapping 2→0 lands at seat 0.
                view.setPlayerNames(pocketCardSuitesOnGame.withIndex().map { (indexOnGame, cards) ->
                    indexOnGameToOnRoom[indexOnGame]!! to cards
                }.toMap())
                // Describes the hero's pocket cards against an empty board, because no community
                // cards are passed at this point.
                view.setHeroHandDescription(HandDescriber.describe(heroPocketCards, emptyList()))
            }

            override fun onBetsUpdated(
                playerIndexOnGameToHand: Map<Int, HandDescriptor>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                view.setHands(playerIndexOnGameToHand.entries.map {
                    indexOnGameToOnRoom[it.key]!! to it.value
                }.toMap())
            }

            override fun onTimeoutChanged(time: Long) {
                view.setTimer(time)
            }

            override fun onShowdown(
                cards: List<Card>,
                resultBoard: List<Card>,
                heroPocketCards: List<Card>,
                heroPlayerStatus: PlayerState.PlayerStatus
            ) {
                // The hero's hand is described against the final board, and only its
                // handDescriptor reaches the view, together with the revealed cards and the hero's
                // status.
                view.setSeats(
                    cards, HandDescriber.describe(heroPocketCards, resultBoard).handDescriptor,
                    heroPlayerStatus
                )
            }

            override fun onHandStarted(
                street: Street,
                cards: List<Card>,
                resultBoard: List<Card>,
                heroPocketCards: List<Card>
            ) {
                view.showPlayers(street, cards)
                view.setHeroHandDescription(HandDescriber.describe(heroPocketCards, resultBoard))
            }

            override fun onStacksUpdated(
                pocketCardSuiteByPlayerIndexOnGame: Map<Int, List<Card>>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                view.setSeatBets(pocketCardSuiteByPlayerIndexOnGame.entries.map {
                    indexOnGameToOnRoom[it.key]!! to it.value
                }.toMap())
            }

            override fun onPotsUpdated(
                indexOnRoomToOnGame: Map<Int, Int>,
                indexOnGameToOnRoom: Map<Int, Int>,
                moneysOnGame: List<Long>
            ) {
                // As in onCardsDealt, list position is the game index. The money amounts end up
                // keyed by room seat.
                view.setSeatStatus(
                    moneysOnGame.withIndex().map { (indexOnGame, money) ->
                        indexOnGameToOnRoom[indexOnGame]!! to money
                    }.toMap()
                )
            }

            override fun onPlayerActed(
                index: Int,
                action: PlayerState.ActionType,
                stack: Long,
                bet: Long,
                status: PlayerState.PlayerStatus,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                // Converted once and reused by every branch. An unmapped game index throws before
                // any branch runs.
                val indexOnRoom = indexOnGameToOnRoom[index]!!
                // Each legal action goes to its own view method with the converted seat. ABORT,
                // NONE and EXTRA_BB are treated as impossible here and throw IllegalStateException
                // with an empty message.
                when (action) {
                    PlayerState.ActionType.CALL -> {
                        view.updateBet(indexOnRoom, bet, stack)
                    }
                    PlayerState.ActionType.FOLD -> {
                        view.setSeatCount(indexOnRoom)
                    }
                    PlayerState.ActionType.RAISE -> {
                        view.updateSeat(indexOnRoom, bet, stack)
                    }
                    PlayerState.ActionType.CHECK -> {
                        view.setSeatPosition(indexOnRoom)
                    }
                    PlayerState.ActionType.ABORT -> {
                        error("")
                    }
                    PlayerState.ActionType.NONE -> {
                        error("")
                    }
                    PlayerState.ActionType.SB -> {
                        view.updatePot(indexOnRoom, bet, stack)
                    }
                    PlayerState.ActionType.BB -> {
                        view.updateStack(indexOnRoom, bet, stack)
                    }
                    PlayerState.ActionType.EXTRA_BB -> {
                        error("")
                    }
                }
            }

            override fun onHandDealt(levelInfo: LevelInfo, time: Long) {
                view.showWinner(levelInfo, time)
            }

            override fun onTableTimeUpdated(time: Long) {
                view.setRestMoney(time)
            }

            override fun onPlayerTimeout(index: Int, time: Long) {
                view.setSeatTimer(index, time)
            }

            override fun onSoundEnabledChanged(enabled: Boolean) {
                view.setButtonsEnabled(enabled)
            }

            override fun onEventAnnounced(challenge: ChallengesManager.Challenge, time: Long) {
                view.showBlind(challenge, time)
            }

            override fun onBlindsIncreased(time: Long) {
                view.setRestGold(time)
            }

            override fun onPlayerStackChanged(index: Int, amount: Long) {
                view.setSeatMoney(index, amount)
            }

            override fun onPlayersChanged(
                indexOnGameToAliveMoney: Map<Int, Long>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                view.setSeatStacks(indexOnGameToAliveMoney.map {
                    indexOnGameToOnRoom[it.key]!! to it.value
                }.toMap())
            }

            override fun onRebuyUpdated(
                indexOnGameToAliveMoney: Map<Int, Long>,
                indexOnGameToOnRoom: Map<Int, Int>
            ) {
                view.setPots(indexOnGameToAliveMoney.map {
                    indexOnGameToOnRoom[it.key]!! to it.value
                }.toMap())
            }
        })
        // Group loading begins only after the model has started. The group list in the view is
        // then reset to empty.
        model.start()
        groupManager.addListener(this)
        groupManager.load()
        resetGroupEntries(null)
    }

    private fun resetGroupEntries(entry: GroupEntry?) {
        val list = emptyList<GroupEntry>()
        view.setGroupEntries(list)
    }

    private fun openBoosts() {
        boostsOpened = true
        view.showRebuy()
    }

    /**
     * Builds at most one boost: a TopUpBoost priced by rewardFor(descriptor), flagged free when
     * the reward type is FREE. For example, with status WaitRebuy, or with top-ups unavailable,
     * the result is an empty list. The immutable copy is both cached and sent to the view, so both
     * always match.
     */
    private fun updateBoosts(status: TalroTixState) {
        val list = mutableListOf<Boost>()
        if (topUpChipsModel.isTopUpChipsAvailable() && status != WaitRebuy && status != Closed) {
            list.add(
                TopUpBoost(
                    topUpChipsModel.rewardFor(descriptor), 1,
                    topUpChipsModel.getRewardType() == TopUpChipsModel.ChipsType.FREE
                )
            )
        }

        val result = list.toList()
        boosts = result
        view.setBoosts(result)
    }

    private fun useBoost(boost: Boost, fromStock: Boolean) {
        // Precondition: only TopUpBoost can be used. Any other Boost throws IllegalStateException.
        check(boost is TopUpBoost) { "" }
        // A free boost is claimed immediately and its price is shown. A paid one opens the
        // purchase dialog with that price instead of claiming.
        if (boost.free) {
            topUpChipsModel.claim(boost.price)
            view.setCallAmount(boost.price)
        } else {
            view.showAction(
                TallaRenDialog.Source.CASH_TOP_UP_CHIPS,
                TallaRenDialog.Reason.TOP_UP_CHIPS, boost.price
            )
        }
    }

    private fun closeBoosts() {
        boostsOpened = false
        view.showLoading()
    }

    /**
     * Teardown is guarded so repeated calls do nothing. The model listener is detached by passing
     * null before the model is closed, and then each service listener registered in the
     * constructor is removed.
     */
    private fun release() {
        if (!closed) {
            model.addListener(null)
            model.close()
            topUpChipsModel.removeListener(this)
            profileModel.removeListener(this)
            needMoreChipsOfferCloseHolder.removeListener(this)
            groupManager.removeListener(this)
            closed = true
        }
    }

    override fun onReward(reward: NonInstantiableBase) {
        // Only chip rewards update the view. Any other reward type falls through the when and is
        // ignored.
        when (reward) {
            is PurchaseRewardChips ->
                view.setPotValue(reward.chips)
        }
    }

    override fun onNeedMoreChips() {
        // Compares the model's timeLeft with the descriptor's minimum buy-in. For example, with
        // minBuyIn 1000 and timeLeft 800, the view is told the minimum of 1000. At 1000 or more,
        // the chips shop opens instead.
        if (model.timeLeft < descriptor.minBuyIn) {
            view.setMinBet(descriptor.minBuyIn)
        } else {
            view.showShop(ShopDialog.Source.GAME_CASH_GET_CHIPS, ShopDialog.LaunchMode.CHIPS)
        }
    }

    override fun onCloseScreen() {
        // Same guarded sequence as onBackPressed and onDestroyView. Because release() sets closed,
        // whichever path runs first is the only one that closes the view.
        if (!closed) {
            release()
            view.close()
        }
    }

    override fun onBoostsDismissed() {
        closeBoosts()
    }

    override fun onAdSaleClick() {
        adSaleManager.show()
    }

    override fun onBackPressed() {
        if (!closed) {
            release()
            view.close()
        }
    }

    override fun onMove(move: Action) {
        // The hero panel is reset to idle before the move is handed to the model, so the action
        // controls are cleared even if the model reacts synchronously.
        view.showChat(HeroIdleState)
        model.sendMessage(move)
    }

    /**
     * A top-up request resets the model. It does not go through useBoost.
     */
    override fun onTopUpRequested() {
        model.reset()
    }

    override fun onGoldShopClick() {
        view.showShop(ShopDialog.Source.GAME_CASH_SHOP_BUTTON, ShopDialog.LaunchMode.GOLD)
    }

    override fun onChipsShopClick() {
        view.showShop(ShopDialog.Source.GAME_CASH_SHOP_BUTTON, ShopDialog.LaunchMode.CHIPS)
    }

    override fun onBoostUsedFromStock(boost: Boost) {
        useBoost(boost, false)
    }

    override fun onRebuyClick() {
        view.showDialog(GameMode.CASH_GAME)
    }

    override fun onBoostUsed(boost: Boost) {
        useBoost(boost, true)
    }

    override fun onSitOutClick() {
        view.showTable()
    }

    override fun onPurchaseStart() {
        // The purchase listener is attached only between onPurchaseStart and onPurchaseEnd, so
        // onReward fires only inside that window.
        purchaseProcessing.addListener(this)
    }

    override fun onPurchaseEnd() {
        purchaseProcessing.removeListener(this)
    }

    override fun onResume() {
        // Both onResume and onStop record a shown interstitial and disable fold before checking
        // the room status.
        interstitialAdCounter.recordShown()
        view.setFoldEnabled(false)
        // The table is cleared only when all three conditions hold: at least DELAY_MS has passed
        // since construction, the room is between hands, and the ad launcher is ready. For
        // example, a resume 100 seconds after the screen opened never clears.
        if (System.currentTimeMillis() >= deadlineMillis &&
            model.room.status == WaitNextHandStart &&
            interstitialVideoLauncherProvider.isReady()
        ) {
            view.clearTable()
        }
        // This check is separate from the one above, so the model is paused between hands whether
        // or not the table was cleared.
        if (model.room.status == WaitNextHandStart) {
            model.pause()
        }
    }

    override fun onHeroTurnIdle() {
    }

    override fun onStop() {
        interstitialAdCounter.recordShown()
        view.setFoldEnabled(false)
        if (model.room.status == WaitNextHandStart) {
            model.pause()
        }
    }

    override fun onDestroyView() {
        if (!closed) {
            release()
            view.close()
        }
    }

    /**
     * Unlike the close paths, this tears down the model and listeners but leaves the view open.
     */
    override fun releaseTable() {
        release()
    }

    override fun onAvatarChanged(avatar: AvatarPick) {
        view.setHeroProfileInfo(HeroProfileInfo(avatar, profileModel.nicknameOrDefault))
    }

    override fun onTopUpChipsChanged() {
        // Rebuilds boosts against the current room status, then disables fold when no top-up is
        // offered or top-ups have become unavailable. This mirrors the enabling check in the
        // GameHeroFolded branch.
        updateBoosts(model.room.status)
        val boost = boosts?.find { it is TopUpBoost } as TopUpBoost?
        if (boost == null || !topUpChipsModel.isTopUpChipsAvailable()) {
            view.setFoldEnabled(false)
        }
    }

    override fun onOfferClosed() {
        view.showShop(ShopDialog.Source.GAME_CASH_CLOSE_NEED_MORE_CHIPS_OFFER, ShopDialog.LaunchMode.CHIPS)
    }

    override fun onBackClick() {
        // Acts as a toggle: each back click flips boostsOpened through openBoosts or closeBoosts.
        if (boostsOpened) {
            closeBoosts()
        } else {
            openBoosts()
        }
    }

    private companion object {

        /**
         * Four minutes, in milliseconds, counted from presenter construction into deadlineMillis.
         */
        private const val DELAY_MS = 240000L

        /**
         * Builds the initial room snapshot. When a game is running, each room seat i reads the
         * game player at indexOnRoomToOnGame[i]. For example, with the mapping {0→1, 1→0}, seat 0
         * shows players[1]. Without a game, every seat is WAIT_GAME with its seat money and null
         * bet and cards.
         */
        private fun mapTableState(room: TableState): GameRoomDescription {
            val list: List<GameRoomSeatDescription>
            val game = room.table
            if (game != null) {
                list = room.players.mapIndexed { index, seat ->
                    val playerIndex = game.indexOnRoomToOnGame[index]!!
                    val player = game.game.players[playerIndex]
                    // Status decides first: OUT_OF_GAME becomes FOLD and NO_MONEY becomes ALL_IN.
                    // Only IN_GAME players are mapped by their last action, where NONE means
                    // waiting for a turn. ABORTED, ABORT and EXTRA_BB throw.
                    val seatStatus = when (player.status) {
                        PlayerState.PlayerStatus.OUT_OF_GAME ->
                            GameRoomSeatDescription.SeatStatus.FOLD
                        PlayerState.PlayerStatus.NO_MONEY ->
                            GameRoomSeatDescription.SeatStatus.ALL_IN
                        PlayerState.PlayerStatus.IN_GAME ->
                            when (player.action) {
                                PlayerState.ActionType.CALL ->
                                    GameRoomSeatDescription.SeatStatus.CALL
                                PlayerState.ActionType.FOLD ->
                                    GameRoomSeatDescription.SeatStatus.FOLD
                                PlayerState.ActionType.RAISE ->
                                    GameRoomSeatDescription.SeatStatus.RAISE
                                PlayerState.ActionType.CHECK ->
                                    GameRoomSeatDescription.SeatStatus.CHECK
                                PlayerState.ActionType.ABORT ->
                                    error("")
                                PlayerState.ActionType.NONE ->
                                    GameRoomSeatDescription.SeatStatus.WAIT_TURN
                                PlayerState.ActionType.SB ->
                                    GameRoomSeatDescription.SeatStatus.SB
                                PlayerState.ActionType.BB ->
                                    GameRoomSeatDescription.SeatStatus.BB
                                PlayerState.ActionType.EXTRA_BB -> error("")
                            }
                        PlayerState.PlayerStatus.ABORTED -> error("")
                    }
                    GameRoomSeatDescription(seat.userId, player.restMoney, player.investedMoney, seatStatus, player.cards)
                }.toList()
            } else {
                list = room.players.map { seat ->
                    GameRoomSeatDescription(
                        seat.userId, seat.money,
                        null, GameRoomSeatDescription.SeatStatus.WAIT_GAME, null
                    )
                }
            }
            // The game's turn is a game index, so it is converted to a room seat. Both it and the
            // pot and board are null when no game is running.
            val turnSeat = game?.let { it.indexOnGameToOnRoom[it.game.turn] }
            val dealerIndex = room.buttonIndex
            val potAmount = game?.game?.potMoney
            val board = game?.game?.board
            val heroId = room.heroId
            val heroHand = mapCurrentPlayer(room)
            return GameRoomDescription(list, turnSeat, dealerIndex, potAmount,
                    board, heroId, heroHand)
        }

        /**
         * Returns null when no game is running. Otherwise it finds the hero's room seat by heroId,
         * converts it to a game index and describes that player's cards against the board.
         */
        private fun mapCurrentPlayer(room: TableState): HeroHandDescription? {
            val game = room.table ?: return null
            // first throws NoSuchElementException if heroId matches no seat in the room.
            val indexed = room.players.withIndex().first { it.value.userId == room.heroId }
            val playerIndex = game.indexOnRoomToOnGame[indexed.index]!!
            return HandDescriber.describe(
                game.game.players[playerIndex].cards, game.game.board
            )
        }
    }
}
