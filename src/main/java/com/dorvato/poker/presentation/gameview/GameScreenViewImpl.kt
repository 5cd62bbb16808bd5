/*
 * Draws a five-seat poker table inside a FrameLayout and turns CashGameScreenView calls into view
 * changes. bindTable fills every view at once from a table snapshot. After that, almost every game
 * event (dealing, blinds, bets, folds, board cards, pot collection, payouts, billboards) is
 * wrapped in a private ViewAction subclass and added to actionQueue rather than changing views
 * directly. Each action calls finish() once its work, delay or animation is done. The per-seat
 * view lists share one seat index, and dealerId with seatIds decides which seat is the hero's.
 * Taps from the move chooser, menus, top-up controls and seats go to the single listener, and
 * resetTableViews returns everything to the empty pre-bind state.
 */
package com.dorvato.poker.presentation.gameview

import app.debug.DebugUtils
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import boost.Boost
import app.challenges.ChallengesManager
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.presentation.view.GoldBalanceView
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.combinationCards
import com.dorvato.poker.presentation.gameview.newway.TopUpChipsController
import com.dorvato.poker.presentation.gameview.views.AdCountdownView
import com.dorvato.poker.presentation.gameview.views.BillboardView
import com.dorvato.poker.presentation.gameview.views.BlindsUpView
import com.dorvato.poker.presentation.gameview.views.BoardView
import com.dorvato.poker.presentation.gameview.views.ChipPileView
import com.dorvato.poker.presentation.gameview.views.EquityView
import com.dorvato.poker.presentation.gameview.views.GameMenuView
import com.dorvato.poker.presentation.gameview.views.HeroCardsView
import com.dorvato.poker.presentation.gameview.views.LevelView
import com.dorvato.poker.presentation.gameview.views.OpponentClosedCardsView
import com.dorvato.poker.presentation.gameview.views.OpponentOpenedCardsView
import com.dorvato.poker.presentation.gameview.views.movechooser.MoveChooserView
import com.dorvato.poker.presentation.gameview.views.seat.SeatView
import com.dorvato.poker.presentation.util.views.HandRankingView
import grouping.ActionAdapter
import grouping.GroupEntry
import app.ui.widgets.ChipStyle
import app.ui.widgets.ChipStyles
import plate.ActionsPlate
import plate.HeroFoldedState
import plate.HeroIdleState
import plate.HeroMoveState
import plate.HeroWaitTurnState
import plate.TableDescription
import poker.table.PlayerState
import poker.Action
import poker.HandDescriptor
import poker.Street
import queue.ActionQueue
import queue.ViewAction
import app.gameroom.GameRoomDescription
import app.gameroom.GameRoomSeatDescription
import app.gameroom.HeroHandDescription
import screen.CashGameScreenView
import shortcut.ShortcutTopUpButtons
import app.abtest.SplitTestManager
import app.ui.HeroProfileInfo
import app.ui.Skin
import app.ui.SkinStyle
import app.ui.SoundPlayer
import app.avatar.AvatarItem
import app.ui2.AmountFormatter
import app.ui2.AnimatorEndListener
import app.ui2.DialogVisibility
import app.ui2.HandTitles
import util.PayoutSequencer

/**
 * Implements MoveChooserView.Listener, which supplies onTap and onAction near the bottom. It also
 * implements SeatView.Listener, but that listener is registered only on seatViews[0], and only
 * when one of the two profile split tests is enabled.
 */
class GameScreenViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CashGameScreenView, MoveChooserView.Listener,
    SeatView.Listener {

    /**
     * Stays NOT_INITIALIZED until bindTable has applied a whole snapshot. resetTableViews sets it
     * back.
     */
    private enum class ViewState {
        NOT_INITIALIZED,
        INITIALIZED
    }

    /**
     * Skin actually in use after applyTableSkin's split-test override, so it can differ from the
     * skin that was passed in. It is null before a table is bound and again after a reset.
     */
    private var tableSkin: Skin? = null

    /**
     * User ids of the table seats in seat order, copied from the bound table. The actions compare
     * them with dealerId to tell the hero's seat from opponents. The value is null before
     * bindTable and after resetTableViews, and any action that dereferences it then throws.
     */
    private var seatIds: List<Long>? = null
    /**
     * Keyed by seat index and filled by ShowHandsAction. PotResultsAction reads it to show each
     * paid seat's hand whenever a pot map has more than one entry.
     */
    private var showdownCards: Map<Int, HandDescriptor>? = null

    /**
     * Set by setHeroProfileInfo. applyTableState dereferences it for a non-empty hero seat, so it
     * must be set before bindTable.
     */
    private var heroProfile: HeroProfileInfo? = null

    private var listener: CashGameScreenView.Listener? = null

    /**
     * Receives the ViewActions created by the public event methods. resetTableViews and release
     * both clear it.
     */
    private val actionQueue = ActionQueue()

    private val soundPlayer = SoundPlayer(context)

    /**
     * Holds the hero's user id, because applyTableState copies table.heroId into it; it is not a
     * dealer position. -1 means no table is bound. heroSeatIndex and every hero-or-opponent branch
     * compare seat user ids against this value.
     */
    private var dealerId = -1L
    /**
     * Must match what is on screen, because switchActionsPlate uses the previous value to decide
     * what to undo before it shows a new plate.
     */
    private var actionsPlate: ActionsPlate = HeroIdleState

    /**
     * Only bindTable checks this value; the queued actions do not consult it.
     */
    private var viewState = ViewState.NOT_INITIALIZED

    /**
     * Decides which of the two blinds views BankAction uses: true selects blindsUpView, false
     * selects blindsUpViewAlt. It starts from a split-test lookup, and showTestLabel can force it
     * on.
     */
    private var sngLabelEnabled: Boolean

    private val rootLayout: ConstraintLayout
    /**
     * Shown while the plate is HeroFoldedState and hidden when leaving that plate, on reset and in
     * resetTableViews.
     */
    private val topUpButtons: TopUpChipsController
    /**
     * Shortcut boost buttons. applyTableSkin gives them a light or dark style, and setHintsEnabled
     * turns them on or off.
     */
    private val hintButtons: ShortcutTopUpButtons

    private val gameMenu: GameMenuView
    private val tableBackground: View
    private val tableImage: ImageView
    private val tableExtraImage1: ImageView
    private val tableExtraImage2: ImageView
    private val tableTopImage: ImageView

    private val equityView: EquityView
    private val heroEquityLabel: TextView
    private val levelView: LevelView

    private val restGoldView: GoldBalanceView

    private val tableLayout: ConstraintLayout
    private val menuButton: View

    private val loadingView: View

    private val actionRecycler: RecyclerView
    /**
     * Only attached to the recycler here; setGroupEntries leaves it untouched.
     */
    private val actionAdapter: ActionAdapter

    private val heroBackground: View
    /**
     * Table pot. PotCollectAction sets it to the collected total, and PotResultsAction lowers it
     * by each payout as the chips fly out.
     */
    private val potView: ChipPileView
    private val heroCards: HeroCardsView
    private val boardView: BoardView
    private val moveChooser: MoveChooserView
    private val billboard: BillboardView

    /**
     * BankAction uses this view when sngLabelEnabled is true, and blindsUpViewAlt otherwise. Both
     * views are hidden on reset and whenever board cards are dealt.
     */
    private val blindsUpView: BlindsUpView

    private val blindsUpViewAlt: BlindsUpView

    private val adCountdownView: AdCountdownView

    /**
     * Transparent tap target over the hero's hand. It is shown with the hand-ranking panel in
     * applyTableState and hidden in resetTableViews.
     */
    private val heroHandTouch: View
    private val handRankingView: HandRankingView

    /**
     * Five seat views in layout order seat1..seat5. Index i here, in every other per-seat list and
     * in seatIds refers to the same seat, so every seat index used by an action must be in 0..4.
     */
    private val seatViews: List<SeatView>

    private val seatChipPiles: List<ChipPileView>

    private val closedCardViews: List<OpponentClosedCardsView>

    private val openedCardViews: List<OpponentOpenedCardsView>

    /**
     * Per-seat targets that a folded card flies to in FoldCardsAction. These are separate from
     * dealerViews, which setDealerInternal toggles.
     */
    private val dealerBadgeViews: List<View>

    private val dealerViews: List<View>

    /**
     * Index of the hero's user id within seatIds, or -1 when the hero holds no seat. It throws a
     * NullPointerException while seatIds is null, so it is only valid between bindTable and the
     * next reset. The fold, raise, check and call actions use it to skip their delay for the hero.
     */
    private val heroSeatIndex: Int
        get() = seatIds!!.indexOf(dealerId)

    init {
        // Maps both variant names of the split-test group to a Boolean, and false is passed as the
        // default argument of the lookup below.
        val testOpts = mapOf(
            "ENABLED" to true,
            "CONTROL" to false
        )

        sngLabelEnabled = DebugUtils.getValueForTestGroup(
            "SNG_LABEL_137_TEST_NAME", testOpts, false
        )

        // Inflates the layout into this FrameLayout. Every findViewById below depends on it, so it
        // must stay first.
        LayoutInflater.from(context).inflate(R.layout.game_screen_view_layout, this)

        rootLayout = findViewById(R.id.root_layout)
        topUpButtons = TopUpChipsController(
            findViewById(R.id.top_up_controller), findViewById(
                R.id.top_up_chips_button
            )
        )
        hintButtons = ShortcutTopUpButtons(
            findViewById(R.id.top_up_hint),
            findViewById(R.id.top_up_chips_shortcut_button)
        )

        gameMenu = findViewById(R.id.gameMenu)

        tableBackground = findViewById(R.id.table_background)
        tableImage = findViewById(R.id.table_image)
        tableExtraImage1 = findViewById(R.id.table_extra_image_1)
        tableExtraImage2 = findViewById(R.id.table_extra_image_2)
        tableTopImage = findViewById(R.id.table_top_image)

        equityView = findViewById(R.id.equity_view)
        heroEquityLabel = findViewById(R.id.hero_equity_label)
        levelView = findViewById(R.id.level_view)

        restGoldView = findViewById(R.id.rest_gold)

        tableLayout = findViewById(R.id.table_layout)
        menuButton = findViewById(R.id.menu_button)

        loadingView = findViewById(R.id.loading)

        actionRecycler = findViewById(R.id.action_recycler)
        // Vertical list layout for the action list; without a layout manager the RecyclerView
        // shows no rows.
        actionRecycler.layoutManager = LinearLayoutManager(context)
        actionAdapter = ActionAdapter()
        actionRecycler.adapter = actionAdapter

        heroBackground = findViewById(R.id.hero_background)
        potView = findViewById(R.id.pot)
        heroCards = findViewById(R.id.hero_cards)
        boardView = findViewById(R.id.board)
        moveChooser = findViewById(R.id.move_chooser)
        // Move-chooser taps and chosen moves come back to onTap and onAction in this class.
        moveChooser.setListener(this)
        billboard = findViewById(R.id.billboard)
        blindsUpView = findViewById(R.id.blinds_up)

        blindsUpViewAlt = findViewById(R.id.blinds_up_alt)

        adCountdownView = findViewById(R.id.ad_countdown)

        heroHandTouch = findViewById(R.id.hero_hand_touch)
        // Tapping the hero's hand area fades the ranking panel in, and tapping the panel fades it
        // out again.
        heroHandTouch.setOnClickListener { showHeroHandRanking() }
        handRankingView = findViewById(R.id.hand_ranking)
        handRankingView.listener = (object : HandRankingView.Listener {
            override fun onClick() {
                hideHeroHandRanking()
            }
        })

        seatViews = listOf(
            findViewById(R.id.seat1),
            findViewById(R.id.seat2),
            findViewById(R.id.seat3),
            findViewById(R.id.seat4),
            findViewById(R.id.seat5),
        )

        seatChipPiles = listOf(
            findViewById(R.id.chip_pile1),
            findViewById(R.id.chip_pile2),
            findViewById(R.id.chip_pile3),
            findViewById(R.id.chip_pile4),
            findViewById(R.id.chip_pile5),
        )

        closedCardViews = listOf(
            findViewById(R.id.closed_cards1),
            findViewById(R.id.closed_cards2),
            findViewById(R.id.closed_cards3),
            findViewById(R.id.closed_cards4),
            findViewById(R.id.closed_cards5),
        )

        openedCardViews = listOf(
            findViewById(R.id.opened_cards1),
            findViewById(R.id.opened_cards2),
            findViewById(R.id.opened_cards3),
            findViewById(R.id.opened_cards4),
            findViewById(R.id.opened_cards5),
        )

        dealerBadgeViews = listOf<View>(
            findViewById(R.id.dealer_badge1),
            findViewById(R.id.dealer_badge2),
            findViewById(R.id.dealer_badge3),
            findViewById(R.id.dealer_badge4),
            findViewById(R.id.dealer_badge5)
        )

        dealerViews = listOf<View>(
            findViewById(R.id.dealer1),
            findViewById(R.id.dealer2),
            findViewById(R.id.dealer3),
            findViewById(R.id.dealer4),
            findViewById(R.id.dealer5)
        )

        // Both top-up callbacks go back to the screen listener. "Next deal" acts like a timeout
        // fold through foldOnTimeout, and a chosen boost reaches listener.onBoostSelected.
        topUpButtons.setListener(object :
            TopUpChipsController.Listener {
            override fun onNextDeal() {
                foldOnTimeout()
            }

            override fun onBoostSelected(boost: Boost) {
                notifyBoostUsed(boost)
            }
        })

        // A boost picked from the shortcut buttons reaches listener.onShortcutBoost, not
        // onBoostSelected.
        hintButtons.setListener(object :
            ShortcutTopUpButtons.Listener {
            override fun onShortcutBoost(boost: Boost) {
                notifyBoostSelected(boost)
            }
        })

        // The hero cards, the equity view and the equity label all open the same hand-ranking
        // panel.
        heroCards.setOnClickListener { showHandRankingAfterAction() }
        equityView.setOnClickListener { showHandRankingAfterAction() }
        heroEquityLabel.setOnClickListener { showHandRankingAfterAction() }
        // The plus button next to the gold balance asks for a top-up, while tapping the balance
        // itself (next line) asks for a rebuy.
        findViewById<View>(R.id.rest_gold_plus).setOnClickListener { notifyTopUp() }
        restGoldView.setOnClickListener { listener?.onRebuy() }

        // Either of these two variants being "ENABLED" makes the first seat's avatar clickable,
        // with this view as its listener. Otherwise seatViews[0] gets no SeatView listener.
        val profileTest = SplitTestManager.getInstance().getVariant(
            "PROFILE_TEST_NAME"
        ) == "ENABLED"
        val profileButtonTest = SplitTestManager.getInstance().getVariant(
            "PROFILE_BUTTON_138_TEST_NAME"
        ) == "ENABLED"

        if (profileTest || profileButtonTest) {
            seatViews[0].setListener(this)
            seatViews[0].setAvatarClickable(true)
        }

        gameMenu.setListener(object : GameMenuView.Listener {
            override fun onSecondaryAction() {
                notifyMenuClick()
            }

            override fun onPrimaryAction() {
                notifyExit()
            }
        })

        // The menu button only toggles the game menu. The menu's primary action exits and its
        // secondary action reports a menu click.
        menuButton.setOnClickListener { gameMenu.toggle() }

        // Begins in the same blank state that bindTable starts from. The gold balance is then set
        // to GONE rather than left INVISIBLE, so it takes no layout space.
        resetTableViews()
        restGoldView.visibility = View.GONE
    }

    /**
     * Clears every hero-only readout: equity, hand title, board and hole-card highlights, and the
     * ranking panel's hands. Opponents are not touched. Both hand-reset actions call it.
     */
    private fun hideHeroInfo() {
        equityView.visibility = View.INVISIBLE
        equityView.reset()
        heroEquityLabel.visibility = View.INVISIBLE
        boardView.clearHeroHighlights()
        heroCards.reset()

        handRankingView.hideAllHands()
    }

    /**
     * Top-up controller boosts go to onBoostSelected.
     */
    private fun notifyBoostUsed(boost: Boost) {
        listener?.onBoostSelected(boost)
    }

    /**
     * Shortcut-button boosts go to onShortcutBoost.
     */
    private fun notifyBoostSelected(boost: Boost) {
        listener?.onShortcutBoost(boost)
    }

    private fun showHeroHandRanking() {
        handRankingView.fadeIn(true)
    }

    private fun hideHeroHandRanking() {
        handRankingView.fadeOut(true)
    }

    private fun showHandRankingAfterAction() {
        handRankingView.fadeIn(true)
    }

    /**
     * Swaps the plate in two steps. First it undoes what the current plate showed: it resets the
     * move chooser for HeroMoveState and hides the top-up buttons for HeroFoldedState. Then it
     * shows the new plate and records it. An ActionsPlate other than the four handled states
     * throws IllegalStateException in either step. For example, going from HeroFoldedState to
     * HeroMoveState hides the top-up buttons and then loads the new moves into the chooser.
     */
    private fun switchActionsPlate(actionsPlate: ActionsPlate) {
        when (this.actionsPlate) {
            is HeroMoveState -> moveChooser.reset()
            is HeroWaitTurnState -> {}
            is HeroFoldedState -> topUpButtons.hide()
            is HeroIdleState -> {}
            else -> throw IllegalStateException("")
        }

        when (actionsPlate) {
            is HeroMoveState -> moveChooser.updateState(actionsPlate.moves)
            is HeroWaitTurnState -> {}
            is HeroFoldedState -> topUpButtons.show()
            HeroIdleState -> {}
            else -> throw IllegalStateException("")
        }
        this.actionsPlate = actionsPlate
    }

    /**
     * Does the second half of switchActionsPlate only, without undoing the previous plate.
     * bindTable uses it after resetTableViews has already reset the move chooser and hidden the
     * top-up buttons.
     */
    private fun applyActionsPlate(actionsPlate: ActionsPlate) {
        when (actionsPlate) {
            is HeroMoveState -> moveChooser.updateState(actionsPlate.moves)
            is HeroWaitTurnState -> {}
            is HeroFoldedState -> topUpButtons.show()
            is HeroIdleState -> {}
            else -> throw IllegalStateException("")
        }
        this.actionsPlate = actionsPlate
    }

    /**
     * Rebuilds the whole table at once from a snapshot, bypassing actionQueue. resetTableViews
     * runs first, so views, queued actions and ids left from an earlier table are cleared. The
     * skin is applied before the table state and the plate, and viewState becomes INITIALIZED only
     * after all of it has run without throwing.
     */
    override fun bindTable(description: TableDescription) {
        resetTableViews()

        check(viewState == ViewState.NOT_INITIALIZED)
        tableBackground.visibility = View.VISIBLE
        tableTopImage.visibility = View.VISIBLE
        tableImage.visibility = View.VISIBLE
        tableExtraImage1.visibility = View.VISIBLE
        tableExtraImage2.visibility = View.VISIBLE
        levelView.visibility = View.VISIBLE
        // Shows the bound level and progress directly; later changes arrive through
        // LevelProgressAction.
        levelView.showLevel(
            description.level,
            description.progress
        )

        applyTableSkin(description.skin)
        applyTableState(description.table)
        // The field is written here and again inside applyActionsPlate. Neither step undoes an old
        // plate, so this depends on resetTableViews having run above.
        actionsPlate = description.actionsPlate
        applyActionsPlate(description.actionsPlate)
        billboard.visibility = View.VISIBLE
        // Passes false where setRestMoney passes true for the same call.
        gameMenu.updateBalance(description.restMoney, false)
        restGoldView.setValue(description.restGold)

        viewState = ViewState.INITIALIZED
    }

    /**
     * Applies the snapshot. It records the hero id and seat ids first because the per-seat
     * branches below compare against them. Then it shows the dealer marker, board, hero hand info
     * and pot, starts the timer of the seat to act, and fills each seat's name, avatar, stack,
     * cards and chip pile.
     */
    private fun applyTableState(table: GameRoomDescription) {
        dealerId = table.heroId
        seatIds = table.seats.map { it.userId }
        // setDealerInternal indexes dealerViews directly, so table.dealer must be 0..4.
        setDealerInternal(table.dealer)
        boardView.visibility = View.VISIBLE

        // Street cards
        table.board?.let { boardView.setCards(it) }

        // Hero cards
        handRankingView.visibility = View.VISIBLE
        // The ranking panel and its touch area are shown even when the snapshot has no hero hand
        // description; only the equity readouts depend on it.
        heroHandTouch.visibility = View.VISIBLE
        table.heroHandDescription?.let { handDescription ->

            equityView.visibility = View.VISIBLE
            heroEquityLabel.visibility = View.VISIBLE
            // Same readouts that HeroHandAction sets later, but without the board and hole-card
            // highlights.
            equityView.setEquity(handDescription.equityTask)

            heroEquityLabel.text = HandTitles.getHandTitle(
                resources, handDescription.handDescriptor.combination.title
            )
            handRankingView.showHand(handDescription.handDescriptor.combination.title)
        }

        // Pot
        potView.visibility = View.VISIBLE
        table.pot?.let { potView.setMoney(it) }

        // table.turn is a seat index. Null means no seat is to act, so no timer starts.
        table.turn?.let { seatViews[it].startTimer() }

        val testOpts = mapOf(
            "ENABLED" to true,
            "CONTROL" to false
        )

        // With this flag on, every non-empty seat, the hero's included, gets the
        // seat_unknown_player string with its seat number. Opponents also get a random chip image
        // as avatar, while the hero keeps the profile avatar.
        val abstractAvatarsFlag = DebugUtils.getValueForTestGroup(
            "ABSTRACT_AVATARS_137_TEST_NAME", testOpts, false
        )

        // When the flag is off, each non-empty opponent seat consumes one entry from the front.
        // Five seats with the hero in one leave four opponents, which matches the count of 4. The
        // list is shuffled, so opponent names and avatars change on every bind.
        val obfuscatedSeatNamesList = chipStyleList(4).toMutableList()

        table.seats.forEachIndexed { index, seat ->
            val seatNum = index + 1
            val seatView = seatViews[index]

            // Empty seats stay INVISIBLE from resetTableViews and get no name, avatar or stack,
            // but their card and chip-pile handling below still runs.
            if (seat.seatStatus != GameRoomSeatDescription.SeatStatus.EMPTY) {
                seatView.visibility = View.VISIBLE

                if (seat.userId == dealerId) {
                    if (abstractAvatarsFlag) {
                        seatView.setNickname(
                            context.getString(
                                R.string.seat_unknown_player, seatNum.toString()
                            )
                        )
                    } else {
                        seatView.setNickname(heroProfile!!.nickname)
                    }

                    // Only an AvatarItem avatar is applied; any other avatar type leaves the
                    // seat's current image. heroProfile must be non-null here whatever the flag
                    // is.
                    when (val avatar = heroProfile!!.avatar) {
                        is AvatarItem ->
                            seatView.setAvatar(avatar.resId)
                    }

                } else if (abstractAvatarsFlag) {
                    seatView.setNickname(
                        context.getString(
                            R.string.seat_unknown_player, seatNum.toString()
                        )
                    )
                    seatView.setAvatar(ChipStyles.pickRandomChipResId())

                } else {
                    val seatName = obfuscatedSeatNamesList.removeAt(0)
                    seatView.setNickname(seatName.nickname)

                    seatView.setAvatar(seatName.avatar)
                }

                seatView.setMoney(seat.restMoney)
            }

            // The hero branch is chosen by user id, not by seat index. The card list needs at
            // least two entries. A folded hero still sees the cards, drawn in the folded style.
            if (seat.userId == dealerId) {
                seat.cards?.let {
                    heroCards.visibility = View.VISIBLE
                    heroCards.setCards(it[0], it[1])
                    if (seat.seatStatus == GameRoomSeatDescription.SeatStatus.FOLD) {
                        heroCards.showFolded()
                    }
                }
            } else {
                seat.cards?.let { cards ->
                    if (cards[0] == Card.CARD_UNKNOWN && cards[1] == Card.CARD_UNKNOWN) {
                        closedCardViews[index].visibility = View.VISIBLE
                    } else {
                        openedCardViews[index].visibility = View.VISIBLE
                        openedCardViews[index].showCards(cards[0], cards[1])
                    }
                }
            }

            // Every pile is made visible on each pass of the seat loop. Then this seat's pile
            // shows its invested amount, or 0 when the snapshot has none.
            seatChipPiles.forEach { chipPile ->
                chipPile.visibility = View.VISIBLE
            }

            if (seat.investedMoney != null) {
                seatChipPiles[index].setMoney(seat.investedMoney)
            } else {
                seatChipPiles[index].setMoney(0L)
            }
        }
    }

    /**
     * Chooses the skin and then sets the table images and the light or dark themes. In the ENABLED
     * split-test group, any incoming skin is replaced by a copy with SkinStyle.SECOND; for
     * example, a FIFTH-style skin is drawn with the second table images and light themes. The
     * incoming skin is also passed as the default for the lookup.
     */
    private fun applyTableSkin(tableSkin: Skin) {
        val testOpts = mapOf(
            "ENABLED" to tableSkin.copy(style = SkinStyle.SECOND),
            "CONTROL" to tableSkin
        )

        this.tableSkin = DebugUtils.getValueForTestGroup(
            "SINGLE_TABLE_SKIN_138_TEST_NAME", testOpts, tableSkin
        )

        when (this.tableSkin!!.style) {
            SkinStyle.FIRST -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_1)
                tableImage.setImageResource(R.drawable.game_table_bottom_1)
                // Resource id 0 clears the image. FOURTH is the only style that fills the two
                // extra images.
                tableExtraImage1.setImageResource(0)
                tableExtraImage2.setImageResource(0)
                levelView.setTheme(LevelView.Theme.LIGHT)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.LIGHT)
            }

            SkinStyle.SECOND -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_2)
                tableImage.setImageResource(R.drawable.game_table_bottom_2)
                tableExtraImage1.setImageResource(0)
                tableExtraImage2.setImageResource(0)
                levelView.setTheme(LevelView.Theme.LIGHT)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.LIGHT)
            }

            SkinStyle.THIRD -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_3)
                tableImage.setImageResource(R.drawable.game_table_bottom_3)
                tableExtraImage1.setImageResource(0)
                tableExtraImage2.setImageResource(0)
                // THIRD, FIFTH and SEVENTH use the dark level and hint themes; the other styles
                // use light ones.
                levelView.setTheme(LevelView.Theme.DARK)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.DARK)
            }

            SkinStyle.FOURTH -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_4)
                tableImage.setImageResource(R.drawable.game_table_bottom_4)
                tableExtraImage1.setImageResource(R.drawable.game_table_extra_4_1)
                tableExtraImage2.setImageResource(R.drawable.game_table_extra_4_2)
                levelView.setTheme(LevelView.Theme.LIGHT)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.LIGHT)
            }

            SkinStyle.FIFTH -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_5)
                tableImage.setImageResource(R.drawable.game_table_bottom_5)
                tableExtraImage1.setImageResource(0)
                tableExtraImage2.setImageResource(0)
                levelView.setTheme(LevelView.Theme.DARK)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.DARK)
            }

            SkinStyle.SIXTH -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_6)
                tableImage.setImageResource(R.drawable.game_table_bottom_6)
                tableExtraImage1.setImageResource(0)
                tableExtraImage2.setImageResource(0)
                levelView.setTheme(LevelView.Theme.LIGHT)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.LIGHT)
            }

            SkinStyle.SEVENTH -> {
                tableTopImage.setImageResource(R.drawable.game_table_top_7)
                tableImage.setImageResource(R.drawable.game_table_bottom_7)
                tableExtraImage1.setImageResource(0)
                tableExtraImage2.setImageResource(0)
                levelView.setTheme(LevelView.Theme.DARK)
                hintButtons.setTheme(ShortcutTopUpButtons.Style.DARK)
            }
        }
    }

    /**
     * Returns every view and field to the pre-bind state: images cleared, views hidden, money
     * shown as 0, queued actions dropped, ids and skin nulled, and viewState back to
     * NOT_INITIALIZED. Both the constructor and bindTable call it.
     */
    private fun resetTableViews() {
        tableBackground.visibility = View.INVISIBLE
        tableImage.setImageResource(0)
        tableImage.visibility = View.INVISIBLE
        tableExtraImage1.setImageResource(0)
        tableExtraImage1.visibility = View.INVISIBLE
        tableExtraImage2.setImageResource(0)
        tableExtraImage2.visibility = View.INVISIBLE
        tableTopImage.setImageResource(0)
        tableTopImage.visibility = View.INVISIBLE

        equityView.reset()
        equityView.visibility = View.INVISIBLE
        heroEquityLabel.text = null
        heroEquityLabel.visibility = View.INVISIBLE

        levelView.reset()
        levelView.visibility = View.INVISIBLE

        hintButtons.reset()

        seatViews.forEach { seatView ->
            seatView.reset()
            seatView.visibility = View.INVISIBLE
        }
        seatChipPiles.forEach { chipPileView ->
            chipPileView.setMoney(0L)
            chipPileView.visibility = View.INVISIBLE
        }
        closedCardViews.forEach { cardsView ->
            cardsView.visibility = View.INVISIBLE
        }
        openedCardViews.forEach { cardsView ->
            cardsView.clearCards()
            cardsView.visibility = View.INVISIBLE
        }
        dealerViews.forEach { dealerView ->
            dealerView.visibility = View.INVISIBLE
        }
        heroCards.reset()
        heroCards.visibility = View.INVISIBLE
        potView.setMoney(0L)
        potView.visibility = View.INVISIBLE
        boardView.reset()
        boardView.visibility = View.INVISIBLE
        // Move chooser and top-up buttons are reset here directly, which is why the plate below is
        // set to HeroIdleState without switchActionsPlate.
        moveChooser.reset()
        topUpButtons.hide()
        billboard.clear()
        billboard.visibility = View.INVISIBLE
        blindsUpView.hide()

        blindsUpViewAlt.hide()

        adCountdownView.hide()
        handRankingView.hideImmediately()
        handRankingView.visibility = View.INVISIBLE
        heroHandTouch.visibility = View.INVISIBLE
        restGoldView.visibility = View.INVISIBLE
        gameMenu.hide()

        // The queue is cleared before dealerId and seatIds are cleared below, because queued
        // actions read both.
        actionQueue.clear()

        dealerId = -1L
        actionsPlate = HeroIdleState

        tableSkin = null
        seatIds = null
        showdownCards = null

        viewState = ViewState.NOT_INITIALIZED
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Only sets the flag. The next BankAction picks the view; blinds already on screen are not
     * changed.
     */
    override fun showTestLabel() {
        sngLabelEnabled = true
    }

    /**
     * Only clears the queue; views keep whatever they currently show.
     */
    override fun release() {
        actionQueue.clear()
    }

    /**
     * Runs switchActionsPlate immediately, whereas setActionsPlate waits in the queue behind
     * earlier events.
     */
    override fun clearActionsPlate() {
        switchActionsPlate(HeroIdleState)
    }

    /**
     * The public dealer and turn setters go through the queue, and the *Internal versions do the
     * view work when the action runs. applyTableState calls setDealerInternal directly.
     */
    override fun setDealer(dealerIndex: Int) {
        actionQueue.add(DealerAction(dealerIndex))
    }

    /**
     * Hides every dealer marker and then shows the one at value. An index outside 0..4 throws
     * IndexOutOfBoundsException.
     */
    private fun setDealerInternal(value: Int) {
        dealerViews.forEach { dealerView ->
            dealerView.visibility = View.INVISIBLE
        }
        dealerViews[value].visibility = View.VISIBLE
    }

    override fun setTurn(turnIndex: Int) {
        actionQueue.add(TurnAction(turnIndex))
    }

    /**
     * Stops every seat timer so that only one runs. Then it clears the acting seat's old action
     * label and starts that seat's timer.
     */
    private fun setTurnInternal(value: Int) {
        seatViews.forEach { seatView ->
            seatView.stopTimer()
        }

        seatViews[value].hideAction()
        seatViews[value].startTimer()
    }

    /**
     * Both boost views receive the same list at once, outside the queue.
     */
    override fun setBoosts(boosts: List<Boost>) {
        hintButtons.setBoosts(boosts)
        topUpButtons.setBoosts(boosts)
    }

    override fun setHeroHandDescription(heroHandDescription: HeroHandDescription) {
        actionQueue.add(HeroHandAction(heroHandDescription))
    }

    override fun showHeroCards(
        cards: List<Card>,
        heroHandDescriptor: HandDescriptor,
        heroPlayerStatus: PlayerState.PlayerStatus
    ) {
        actionQueue.add(BoardCardsAction(cards, heroHandDescriptor, heroPlayerStatus))
    }

    /**
     * Applies the avatar to seatViews[0] immediately, outside the queue. The nickname is only used
     * when applyTableState fills the hero's seat.
     */
    override fun setHeroProfileInfo(heroProfileInfo: HeroProfileInfo) {
        heroProfile = heroProfileInfo
        when (val avatar = heroProfileInfo.avatar) {
            is AvatarItem ->
                seatViews[0].setAvatar(avatar.resId)
        }
    }

    override fun setSoundEnabled(enable: Boolean) {
        soundPlayer.setSoundEnabled(enable)
    }

    /**
     * Queues the full new-hand reset (NewHandResetAction), not just a stack update;
     * updateSeatMoney is the stacks-only variant.
     */
    override fun showSeatMoney(seatIndexToMoney: Map<Int, Long>) {
        actionQueue.add(NewHandResetAction(seatIndexToMoney))
    }

    override fun showShowdownCards(seatIndexToCards: Map<Int, List<Card>>) {
        actionQueue.add(ShowdownAction(seatIndexToCards))
    }

    override fun setListener(listener: CashGameScreenView.Listener?) {
        this.listener = listener
    }

    override fun setRestGold(gold: Long) {
        // Animated, unlike the plain setValue used by bindTable.
        restGoldView.setValueWithAnimation(gold, true)
    }

    override fun setRestMoney(money: Long) {
        gameMenu.updateBalance(money, true)
    }

    override fun setActionsPlate(actionsPlate: ActionsPlate) {
        actionQueue.add(ActionsPlateAction(actionsPlate))
    }

    override fun raiseSeat(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        actionQueue.add(RaiseSeatAction(seatIndex, restMoney, investedMoney))
    }

    override fun showLevelUp(
        level: Int,
        money: Long
    ) {
        actionQueue.add(LevelUpBillboardAction(level, money))
    }

    /**
     * Queues the collection of seat bets into the pot; the pot shows totalPot when the collection
     * ends.
     */
    override fun updatePot(totalPot: Long) {
        actionQueue.add(PotCollectAction(totalPot))
    }

    override fun updateSeatMoney(seatIndexToMoney: Map<Int, Long>) {
        actionQueue.add(SeatMoneyAction(seatIndexToMoney))
    }

    override fun callSeat(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        actionQueue.add(CallSeatAction(seatIndex, restMoney, investedMoney))
    }

    override fun betSeat(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        actionQueue.add(BetSeatAction(seatIndex, restMoney, investedMoney))
    }

    override fun showStreetCards(
        street: Street,
        cards: List<Card>
    ) {
        actionQueue.add(StreetCardsAction(street, cards))
    }

    override fun foldSeat(seatIndex: Int) {
        actionQueue.add(FoldSeatAction(seatIndex))
    }

    override fun checkSeat(seatIndex: Int) {
        actionQueue.add(CheckSeatAction(seatIndex))
    }

    override fun setHintsEnabled(enable: Boolean) {
        hintButtons.setEnabled(enable)
    }

    /**
     * Stores the hands that PotResultsAction later reads. When a pot has more than one entry, this
     * must be queued before showPotResults.
     */
    override fun showHands(seatIndexToHand: Map<Int, HandDescriptor>) {
        actionQueue.add(ShowHandsAction(seatIndexToHand))
    }

    /**
     * potResults holds one map per pot, each mapping seat index to amount won, and 0 marks a seat
     * that won nothing. PotResultsAction's init rejects an empty list with IllegalStateException
     * right here, in the caller, before anything is queued.
     */
    override fun showPotResults(potResults: List<Map<Int, Long>>) {
        actionQueue.add(PotResultsAction(potResults))
    }

    /**
     * Map keys are seat indices. Hero cards become visible only when the flight animation ends,
     * while opponents get a face-down pair.
     */
    override fun dealCards(seatIndexToCards: Map<Int, List<Card>>) {
        actionQueue.add(CardFlipAction(seatIndexToCards))
    }

    override fun showBlinds(sb: Long, bb: Long) {
        actionQueue.add(BankAction(sb, bb))
    }

    /**
     * Animated card fold for one seat. foldSeat (FoldSeatAction) hides the whole seat instead.
     */
    override fun foldCards(seatIndex: Int) {
        actionQueue.add(FoldCardsAction(seatIndex))
    }

    override fun smallBlind(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        actionQueue.add(SmallBlindSeatAction(seatIndex, restMoney, investedMoney))
    }

    override fun resetStacks(seatIndexToMoney: Map<Int, Long>) {
        actionQueue.add(ResetStacksAction(seatIndexToMoney))
    }

    override fun updateLevelProgress(level: Int, progress: Float, diffXp: Long) {
        actionQueue.add(LevelProgressAction(level, progress, diffXp))
    }

    private fun notifyMenuClick() {
        listener?.onMenu()
    }

    private fun notifyExit() {
        listener?.onExit()
    }

    /**
     * The plate is cleared before the listener hears of the timeout, so the move chooser is
     * already reset when onTimeout runs.
     */
    private fun foldOnTimeout() {
        switchActionsPlate(HeroIdleState)
        listener?.onTimeout()
    }

    private fun notifyTopUp() {
        listener?.onTopUp()
    }

    override fun setGroupEntries(entries: List<GroupEntry>) {
    }

    override fun onTap() {
        listener?.onTap()
    }

    /**
     * The chooser is reset through switchActionsPlate before the move is forwarded, so the plate
     * is idle again until the next setActionsPlate.
     */
    override fun onAction(move: Action) {
        switchActionsPlate(HeroIdleState)
        listener?.onAction(move)
    }

    /**
     * Lets callers run code after all earlier queued view events.
     */
    override fun runBlock(block: () -> Unit) {
        actionQueue.add(RunBlockAction(block))
    }

    override fun startAdCountdown() {
        actionQueue.add(AdCountdownAction())
    }

    override fun showChallengeBillboard(challenge: ChallengesManager.Challenge, rewardMoney: Long) {
        actionQueue.add(ChallengeBillboardAction(challenge, rewardMoney))
    }

    override fun showKnockout(knockoutCount: Int, money: Long) {
        actionQueue.add(KnockoutBillboardAction(knockoutCount, money))
    }

    /**
     * Calls finish() right after the block returns. If the block throws, finish() is never
     * reached.
     */
    private inner class RunBlockAction(private val block: () -> Unit) : ViewAction() {
        override fun execute() {
            block.invoke()
            finish()
        }

        override fun cancel() {}
    }

    private inner class DealerAction(private val value: Int) : ViewAction() {
        override fun execute() {
            setDealerInternal(value)
            finish()
        }

        override fun cancel() {}
    }

    private inner class TurnAction(private val value: Int) : ViewAction() {

        override fun execute() {
            setTurnInternal(value)
            finish()
        }

        override fun cancel() {}
    }

    /**
     * Updates stacks only. Every key must be a seat index in 0..4, and seats missing from the map
     * keep their displayed stacks.
     */
    private inner class SeatMoneyAction(private val seatIndexToMoney: Map<Int, Long>) : ViewAction() {
        override fun execute() {
            seatIndexToMoney.forEach { (seatId, money) ->
                seatViews[seatId].setMoney(money)
            }
            finish()
        }

        override fun cancel() {}
    }

    /**
     * Clears per-hand visuals: blinds banners, board, both kinds of opponent cards, chip piles,
     * hero info, and each seat's plate mode, highlight, spirit pane and info, timer and action
     * label. Then it sets the new stacks, zeroes the pot and calls listener.onNewHand before
     * finish().
     */
    private inner class NewHandResetAction(private val seatIndexToMoney: Map<Int, Long>) : ViewAction() {
        override fun execute() {

            blindsUpView.hide()

            blindsUpViewAlt.hide()

            boardView.reset()
            closedCardViews.forEach { opponentClosedCardsView ->
                opponentClosedCardsView.visibility = View.INVISIBLE
            }
            openedCardViews.forEach { opponentOpenedCardsView ->
                opponentOpenedCardsView.fadeOut()
            }
            seatChipPiles.forEach { chipPileView ->
                chipPileView.setMoney(0L)
            }

            heroCards.reset()

            hideHeroInfo()

            seatViews.forEach { seatView ->
                seatView.setPlateMode(SeatView.PlateMode.MAIN, true)
                seatView.setHighlight(SeatView.HighlightMode.NO_HIGHLIGHT, true)
                seatView.setSpiritPane(false)
                seatView.setSpiritInfo(false)
                seatView.stopTimer()
                seatView.hideAction()
            }
            seatIndexToMoney.forEach { (seatId, money) ->
                seatViews[seatId].setMoney(money)
            }
            potView.setMoney(0L)
            // Because this runs inside the queued action, onNewHand fires only when the reset is
            // actually shown.
            listener?.onNewHand()
            finish()
        }

        override fun cancel() {
        }
    }

    /**
     * Same as NewHandResetAction, except that chip piles, hero cards, seat timers and action
     * labels are left as they are. It reports listener.onResetStacks instead of onNewHand.
     */
    private inner class ResetStacksAction(private val seatIndexToMoney: Map<Int, Long>) : ViewAction() {
        override fun execute() {

            blindsUpView.hide()

            blindsUpViewAlt.hide()

            boardView.reset()
            closedCardViews.forEach { opponentClosedCardsView ->
                opponentClosedCardsView.visibility = View.INVISIBLE
            }
            openedCardViews.forEach { opponentOpenedCardsView ->
                opponentOpenedCardsView.fadeOut()
            }

            hideHeroInfo()

            seatViews.forEach { seatView ->
                seatView.setPlateMode(SeatView.PlateMode.MAIN, true)
                seatView.setHighlight(SeatView.HighlightMode.NO_HIGHLIGHT, true)
                seatView.setSpiritPane(false)
                seatView.setSpiritInfo(false)
            }
            seatIndexToMoney.forEach { (seatId, money) ->
                seatViews[seatId].setMoney(money)
            }
            potView.setMoney(0L)
            listener?.onResetStacks()
            finish()
        }

        override fun cancel() {}
    }

    private inner class ActionsPlateAction(private val actionsPlate: ActionsPlate) : ViewAction() {
        override fun execute() {
            switchActionsPlate(actionsPlate)
            finish()
        }

        override fun cancel() {}
    }

    /**
     * Runs with no delay or sound, unlike raise, call and check. It labels the seat BB while chips
     * remain and ALLIN when restMoney is 0, and shows the bet in the seat's chip pile.
     */
    private inner class BetSeatAction(
        private val seatId: Int,
        private val restMoney: Long,
        private val investedMoney: Long
    ) : ViewAction() {

        override fun execute() {
            seatViews[seatId].stopTimer()
            if (restMoney > 0)
                seatViews[seatId].setAction(SeatView.ActionType.BB)
            else
                seatViews[seatId].setAction(SeatView.ActionType.ALLIN)

            seatViews[seatId].setMoney(restMoney)
            seatChipPiles[seatId].setMoney(investedMoney)
            finish()
        }

        override fun cancel() {}
    }

    /**
     * Highlights the combination cards on the board and in the hero's hand, then shows the equity
     * and the localized hand title. These are the readouts that hideHeroInfo and ShowdownAction
     * clear.
     */
    private inner class HeroHandAction(private val heroHandDescription: HeroHandDescription) : ViewAction() {
        override fun execute() {

            boardView.setHeroHighlightedCards(heroHandDescription.handDescriptor.combinationCards)

            heroCards.setHighlightedCards(heroHandDescription.handDescriptor.combinationCards)

            equityView.visibility = View.VISIBLE
            heroEquityLabel.visibility = View.VISIBLE
            equityView.setEquity(heroHandDescription.equityTask)
            heroEquityLabel.text = HandTitles.getHandTitle(
                resources, heroHandDescription.handDescriptor.combination.title
            )
            handRankingView.showHand(heroHandDescription.handDescriptor.combination.title)

            finish()
        }

        override fun cancel() {
        }
    }

    /**
     * Removes the whole seat from view with a reset and INVISIBLE, unlike FoldCardsAction, which
     * only animates the cards away.
     */
    private inner class FoldSeatAction(private val seatId: Int) : ViewAction() {
        override fun execute() {
            seatViews[seatId].reset()
            seatViews[seatId].visibility = View.INVISIBLE
            finish()
        }

        override fun cancel() {}
    }

    private inner class LevelProgressAction(
        private val level: Int,
        private val progress: Float,
        private val xpDiff: Long
    ) : ViewAction() {
        override fun execute() {
            levelView.addUpdate(level, progress, xpDiff)
            finish()
        }

        override fun cancel() {}
    }

    /**
     * Marks a seat as folded and flies a temporary face-down card from the seat's cards to its
     * dealer badge. After a delay it plays the sound, sets the FOLD label and spirit state, hides
     * the opponent's face-down pair or draws the hero's cards folded, and adds the flying card.
     * Then it animates and calls finish() only when the animation ends.
     */
    private inner class FoldCardsAction(
        private val seatId: Int,
    ) : ViewAction() {
        private var cardView: View? = null
        private var animator: Animator? = null
        private var sequencer: PayoutSequencer? = null

        /**
         * 300 ms pause before an opponent's fold; the hero's fold starts at once (0 ms).
         */
        private val DELAY = 300L

        /**
         * Handler() binds to the looper of the thread creating the action. cancel removes
         * everything posted to it.
         */
        private val handler = Handler()

        /**
         * The card rotates 90 degrees over 700 ms. Alpha drops to 0 over 300 ms after a 200 ms
         * delay, so the card is gone by 500 ms. At the same time, x and y move over 700 ms, so the
         * whole set ends at 700 ms.
         */
        private fun buildFoldAnimator(
            cardView: View,
            targetView: View
        ): Animator {
            val alphaAnim = ObjectAnimator.ofFloat(cardView, "alpha", 0f).apply {
                duration = 300L
                startDelay = 200L
            }

            val rotateAnim = ObjectAnimator.ofFloat(cardView, "rotation", 90f).apply {
                duration = 700L
            }

            val animator = AnimatorSet().apply {
                playTogether(alphaAnim, rotateAnim)
            }

            // Subtracting half the card's size makes the card's centre, not its corner, land on
            // the returned target point.
            val targetCoordinates =
                DialogVisibility.coordinatesOf(targetView, rootLayout)

            val moveAnimX = ObjectAnimator.ofFloat(
                cardView,
                "x",
                targetCoordinates.first - cardView.width / 2f
            )
            val moveAnimY = ObjectAnimator.ofFloat(
                cardView,
                "y",
                targetCoordinates.second - cardView.height / 2f
            )

            val moveAnimator = AnimatorSet().apply {
                playTogether(moveAnimX, moveAnimY)
                duration = 700L
            }

            return AnimatorSet().apply {
                playTogether(animator, moveAnimator)
            }
        }

        override fun execute() {
            handler.postDelayed(
                {
                    soundPlayer.playSoundIdC()
                    seatViews[seatId].stopTimer()
                    seatViews[seatId].setAction(SeatView.ActionType.FOLD)
                    // The spirit pane is set for opponents only; spirit info is set for every
                    // folding seat.
                    if (seatId != heroSeatIndex)
                        seatViews[seatId].setSpiritPane(true)
                    seatViews[seatId].setSpiritInfo(true)

                    // The hero is identified by user id. An opponent's face-down pair disappears,
                    // while the hero's cards stay visible in folded style.
                    if (seatIds!![seatId] != dealerId) {
                        closedCardViews[seatId].visibility = View.INVISIBLE
                    } else {
                        heroCards.showFolded()
                    }

                    // This temporary view is owned by the action: the animation end and cancel
                    // both remove it from tableLayout.
                    val foldingCard = OpponentClosedCardsView(context)
                    tableLayout.addView(foldingCard)
                    cardView = foldingCard

                    // Once laid out, the card flies from the seat to the seat's badge and fades out
                    sequencer = PayoutSequencer(listOf(foldingCard)) {

                        // Places the flying card over the seat's face-down pair before the
                        // animator reads its position and size.
                        DialogVisibility.moveTo(cardView, closedCardViews[seatId])

                        animator = buildFoldAnimator(
                            cardView = cardView!!,
                            targetView = dealerBadgeViews[seatId]
                        ).apply {

                            addListener(object :
                                AnimatorEndListener() {
                                override fun onEnd() {
                                    // finish() runs only here, after the card has left the table.
                                    tableLayout.removeView(cardView)
                                    cardView = null
                                    finish()
                                }
                            })

                            start()
                        }
                    }
                },
                if (seatId == heroSeatIndex) 0L else DELAY
            )

        }

        /**
         * Undoes whichever stage was reached: it drops the pending delayed start, removes the
         * flying card, and stops the animator and the sequencer.
         */
        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
            cardView?.let {
                tableLayout.removeView(it)
                cardView = null
            }
            animator?.cancel()
            animator = null
            sequencer?.cancel()
            sequencer = null
        }
    }

    /**
     * Shows a raise after the opponent delay (0 ms for the hero). It plays the sound, clears other
     * action labels and labels this seat RAISE, or ALLIN when restMoney is 0. Then it updates the
     * stack and chip pile and finishes.
     */
    private inner class RaiseSeatAction(
        private val seatId: Int,
        private val restMoney: Long,
        private val investedMoney: Long
    ) : ViewAction() {
        private val DELAY = 300L

        private val handler = Handler()

        override fun execute() {

            handler.postDelayed(
                {
                    soundPlayer.playSoundIdD()

                    // Only seats that still have chips lose their label, so earlier bet or call
                    // labels go away while ALLIN labels (restMoney 0) stay.
                    seatViews.forEach { seatView ->
                        if (seatView.restMoney > 0)
                            seatView.hideAction()
                    }
                    seatViews[seatId].stopTimer()
                    if (restMoney > 0)
                        seatViews[seatId].setAction(SeatView.ActionType.RAISE)
                    else
                        seatViews[seatId].setAction(SeatView.ActionType.ALLIN)
                    seatViews[seatId].setMoney(restMoney)
                    seatChipPiles[seatId].setMoney(investedMoney)

                    finish()
                },
                if (seatId == heroSeatIndex) 0L else DELAY
            )
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * After the opponent delay, stops the seat's timer and labels it CHECK. Chips and stacks are
     * not touched.
     */
    private inner class CheckSeatAction(
        private val seatId: Int,
    ) : ViewAction() {
        private val DELAY = 300L

        private val handler = Handler()

        override fun execute() {
            handler.postDelayed(
                {
                    soundPlayer.playSoundIdE()

                    seatViews[seatId].stopTimer()
                    seatViews[seatId].setAction(SeatView.ActionType.CHECK)
                    finish()
                },
                if (seatId == heroSeatIndex) 0L else DELAY
            )
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Like RaiseSeatAction, but with the CALL label, a different sound and no clearing of other
     * seats' labels.
     */
    private inner class CallSeatAction(
        private val seatId: Int,
        private val restMoney: Long,
        private val investedMoney: Long
    ) : ViewAction() {
        private val DELAY = 300L

        private val handler = Handler()

        override fun execute() {
            handler.postDelayed(
                {
                    soundPlayer.playSoundIdF()

                    seatViews[seatId].stopTimer()
                    if (restMoney > 0)
                        seatViews[seatId].setAction(SeatView.ActionType.CALL)
                    else
                        seatViews[seatId].setAction(SeatView.ActionType.ALLIN)
                    seatViews[seatId].setMoney(restMoney)
                    seatChipPiles[seatId].setMoney(investedMoney)
                    finish()
                },
                if (seatId == heroSeatIndex) 0L else DELAY
            )
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Runs immediately, like BetSeatAction, labelling the seat SB, or ALLIN when the blind used
     * the whole stack.
     */
    private inner class SmallBlindSeatAction(
        private val seatId: Int,
        private val restMoney: Long,
        private val investedMoney: Long
    ) : ViewAction() {
        override fun execute() {
            seatViews[seatId].stopTimer()

            if (restMoney > 0)
                seatViews[seatId].setAction(SeatView.ActionType.SB)
            else
                seatViews[seatId].setAction(SeatView.ActionType.ALLIN)

            seatViews[seatId].setMoney(restMoney)
            seatChipPiles[seatId].setMoney(investedMoney)
            finish()
        }

        override fun cancel() {}
    }

    private companion object {

        /**
         * Opponent profiles for the indices 2..5 of every skin style, shuffled,
         * of which the first [count] are returned.
         */
        private fun chipStyleList(@Suppress("SameParameterValue") count: Int): List<ChipStyle> {
            // The set drops duplicates that chipStyleFor returns, so fewer than four times the
            // number of styles may remain. If fewer than count are left, subList throws
            // IndexOutOfBoundsException.
            val result = mutableSetOf<ChipStyle>()
            var i = 2L
            while (i < 6) {
                for (chipStyle in SkinStyle.values()) {
                    result.add(ChipStyles.chipStyleFor(i, chipStyle))
                }
                ++i
            }
            return result.toList().shuffled().subList(0, count)
        }
    }

    /**
     * Pays out the pots one map at a time. setWinners waits, buildChips creates one chip pile per
     * seat with a positive amount, and the sequencer then calls animateChips, which flies each
     * pile from the pot to its seat. clearChips then credits the stacks and schedules onPayoutDone
     * after pauseFor. onPayoutDone clears the highlights and takes the next map, or finishes when
     * none are left.
     */
    private inner class PotResultsAction(potResults: List<Map<Int, Long>>) : ViewAction() {
        private var winners: Map<Int, Long>? = null
        private var losersViews: Map<Int, ChipPileView>? = null
        private var sequencer: PayoutSequencer? = null
        private var animator: Animator? = null

        // Whether the hero has already lost a pot at this showdown
        private var showdownOnceOrMoreTimes = false

        /**
         * WAIT_TIME precedes a pot map with more than one entry. The PAUSE_* values hold a paid
         * pot on screen before the next one; pauseFor chooses among them.
         */
        private val WAIT_TIME = 700L
        private val PAUSE_MEDIUM = 2000L
        private val PAUSE_LONG = 3000L
        private val PAUSE_EXTRA_LONG = 5500L
        private val PAUSE_FINAL = 2000L

        /**
         * Pots still to pay. execute and onPayoutDone each remove the first entry, so maps are
         * paid in list order.
         */
        private val remained = potResults.toMutableList()

        private val handler = Handler()

        init {
            check(!potResults.isEmpty())
        }

        /**
         * Stops every stage and removes any temporary chip piles still on the table. Stacks and
         * pot values already changed stay as they are.
         */
        override fun cancel() {
            animator?.cancel()
            animator = null

            sequencer?.cancel()
            sequencer = null

            handler.removeCallbacksAndMessages(null)

            losersViews?.run {
                values.forEach { tableLayout.removeView(it) }
                losersViews = null
            }
        }

        /**
         * Moves the view for 700 ms so that its centre ends on the target point returned for the
         * seat.
         */
        private fun moveChip(card: View, target: View): Animator {
            val targetCoordinates = DialogVisibility.coordinatesOf(target, rootLayout)

            val dx = targetCoordinates.first.toFloat()
            val moveAnimX = ObjectAnimator.ofFloat(card, "x", dx - card.width / 2f)

            val dy = targetCoordinates.second.toFloat()
            val moveAnimY = ObjectAnimator.ofFloat(card, "y", dy - card.height / 2f)

            val animator = AnimatorSet()

            animator.playTogether(moveAnimX, moveAnimY)
            animator.duration = 700L

            return animator
        }

        /**
         * A single-entry map starts its chips at once (0 ms); a map with more entries waits
         * WAIT_TIME (700 ms) first.
         */
        private fun setWinners(newWinners: Map<Int, Long>) {
            winners = newWinners

            val waitTime = if (isSingle(newWinners)) 0L else WAIT_TIME
            handler.postDelayed({ buildChips() }, waitTime)
        }

        /**
         * Returns 0 for a single-entry map, PAUSE_MEDIUM when the hero's seat is not in the map,
         * and PAUSE_LONG when the hero won something. When the hero's entry is 0, it returns
         * PAUSE_EXTRA_LONG the first time and PAUSE_FINAL afterwards. Example: {0: 500, 2: 0} with
         * the hero at seat 0 is not single and the hero won 500, so the pause is 3000 ms.
         */
        private fun pauseFor(showdown: Boolean): Long {
            if (isSingle(winners!!)) {
                return 0
            }

            val heroSeat = heroSeatIndex
            return if (!winners!!.keys.contains(heroSeat)) {
                PAUSE_MEDIUM
            } else {

                if (winners!![heroSeat]!! > 0L) {
                    PAUSE_LONG
                } else {

                    if (showdown) {
                        PAUSE_EXTRA_LONG
                    } else {

                        PAUSE_FINAL
                    }
                }
            }
        }

        /**
         * Clears the win highlights and the showdown cards and re-enables every opened hand before
         * the next pot, so each pot starts from a neutral table.
         */
        private fun onPayoutDone() {
            seatViews.forEach { seatView ->
                seatView.setHighlight(SeatView.HighlightMode.NO_HIGHLIGHT, true)
            }
            boardView.clearWinnerHighlights()
            openedCardViews.forEach { opponentOpenedCardsView ->
                opponentOpenedCardsView.clearHighlightedCards()
                opponentOpenedCardsView.clearMainCards()
                opponentOpenedCardsView.setDisabled(false)
            }
            if (!remained.isEmpty()) {
                setWinners(remained.removeAt(0))
            } else {
                finish()
            }
        }

        /**
         * Entries of 0 get no chip view. Example: {1: 300, 3: 0} makes a single pile of 300 for
         * seat 1, and the sequencer receives only that one view.
         */
        private fun buildChips() {
            losersViews = winners!!
                .filter { it.value > 0L }
                .mapValues { ChipPileView(context).apply { setMoney(it.value) } }
                .toMap()
            val chips = losersViews!!.values.toList()
            chips.forEach { tableLayout.addView(it) }
            sequencer = PayoutSequencer(chips) { animateChips() }
        }

        /**
         * Adds each map value to the stack the seat currently shows; for example, a seat showing
         * 1000 with entry 400 ends at 1400. An entry of 0 for the hero's seat counts as the hero
         * losing this pot.
         */
        private fun clearChips() {
            soundPlayer.playSoundIdG()

            losersViews!!.values.forEach { tableLayout.removeView(it) }

            losersViews = null

            var heroLost = false
            winners!!.forEach {

                seatViews[it.key].setMoney(seatViews[it.key].restMoney + it.value)
                if (it.key == heroSeatIndex && it.value == 0L) {
                    heroLost = true
                }
            }

            // Only the first pot the hero loses counts as the showdown, so only that pot gets
            // PAUSE_EXTRA_LONG.
            val showdown = heroLost && !showdownOnceOrMoreTimes

            if (heroLost) {
                showdownOnceOrMoreTimes = true
            }

            val delay = pauseFor(showdown)
            handler.postDelayed({ onPayoutDone() }, delay)
        }

        /**
         * The pot drops by each amount as its chip leaves; for example, a pot of 900 with a winner
         * of 600 shows 300. With more than one entry, the board and each paid seat's opened cards
         * show that seat's hand from showdownCards. ShowHandsAction must have stored a hand for
         * every paid seat, or the !! throws.
         */
        private fun animateChips() {
            val animators = ArrayList<Animator>()
            winners!!.filter { it.value > 0L }.forEach {
                potView.setMoney(potView.money - it.value)
                val card = losersViews!![it.key]!!
                DialogVisibility.moveTo(card, potView)
                card.visibility = View.VISIBLE
                val target = seatViews[it.key]

                animators.add(moveChip(card, target))

                target.setHighlight(SeatView.HighlightMode.WIN, true)

                if (!isSingle(winners!!)) {
                    boardView.setMainCards(showdownCards!![it.key]!!.cards)
                    boardView.setWinnerHighlightedCards(showdownCards!![it.key]!!.combinationCards)
                    openedCardViews[it.key].setMainCards(showdownCards!![it.key]!!.cards)
                    openedCardViews[it.key].setHighlightedCards(showdownCards!![it.key]!!.combinationCards)
                }
            }

            // With more than one entry, every opened hand that won nothing is disabled, including
            // seats outside the map and entries of 0. A single-entry map disables none.
            openedCardViews.forEachIndexed { seatId, opponentOpenedCardsView ->

                if (!isSingle(winners!!)) {

                    if (winners!!.containsKey(seatId)) {

                        if (winners!![seatId]!! == 0L) {
                            opponentOpenedCardsView.setDisabled(true)
                        }
                    } else {

                        opponentOpenedCardsView.setDisabled(true)
                    }
                }
            }
            // clearChips runs from the end listener, so stacks are credited only after every chip
            // has arrived.
            animator = AnimatorSet().apply {
                playTogether(animators)

                addListener(object : AnimatorEndListener() {
                    override fun onEnd() {
                        clearChips()
                    }
                })

                start()
            }

        }

        private fun isSingle(winners: Map<Int, Long>): Boolean {
            return winners.size == 1
        }

        /**
         * Clears hero highlights and equity once before the first pot; the pots themselves are
         * handled from setWinners on.
         */
        override fun execute() {
            heroCards.setHighlightedCards(emptyList())

            equityView.reset()
            boardView.clearHeroHighlights()
            setWinners(remained.removeAt(0))
        }
    }

    /**
     * Collects the round's bets into the pot. Each positive seat pile is copied into a temporary
     * ChipPileView, the real piles are zeroed, and the copies fly together to the pot. When the
     * flight ends, the copies are removed, the sound plays and the pot shows totalPot.
     */
    private inner class PotCollectAction(private val totalPot: Long) : ViewAction() {
        private var animator: Animator? = null
        private var chipViews: Map<Int, ChipPileView>? = null
        private var sequencer: PayoutSequencer? = null

        /**
         * Every view travels 700 ms so that its centre ends on the same target point, and all of
         * them play together.
         */
        private fun buildCollectAnimator(views: List<View>, target: View): Animator {
            val targetCoordinates = DialogVisibility.coordinatesOf(target, rootLayout)
            val animators = ArrayList<Animator>()
            for (view in views) {
                val moveAnimX = ObjectAnimator.ofFloat(
                    view,
                    "x",
                    targetCoordinates.first - view.width / 2f
                )
                val moveAnimY = ObjectAnimator.ofFloat(
                    view,
                    "y",
                    targetCoordinates.second - view.height / 2f
                )
                val moveAnimator = AnimatorSet()
                moveAnimator.playTogether(moveAnimX, moveAnimY)
                moveAnimator.duration = 700L
                animators.add(moveAnimator)
            }
            return AnimatorSet().apply {
                playTogether(animators.toList())
            }
        }

        /**
         * Removes the copies and then sets the pot to the final total, so the pot does not count
         * up chip by chip.
         */
        private fun onCollected() {
            chipViews!!.values.forEach { tableLayout.removeView(it) }
            chipViews = null
            soundPlayer.playSoundIdI()
            potView.setMoney(totalPot)
            finish()
        }

        /**
         * Each copy is placed over its seat's pile before the real piles are zeroed, so the bets
         * never vanish from view.
         */
        private fun startCollect() {
            chipViews!!.forEach { (seatIndex, view) ->
                DialogVisibility.moveTo(view, seatChipPiles[seatIndex])
            }
            seatChipPiles.forEach { chipPileView ->
                chipPileView.setMoney(0L)
            }
            val collectAnimator = buildCollectAnimator(chipViews!!.values.toList(), potView)
            collectAnimator.addListener(object : AnimatorEndListener() {
                override fun onEnd() {
                    onCollected()
                }
            })
            collectAnimator.start()
            animator = collectAnimator
        }

        /**
         * Removes any copies still on the table. If startCollect already ran, the seat piles stay
         * at 0, and the pot is not set to totalPot.
         */
        override fun cancel() {
            animator?.let {
                it.cancel()
                animator = null
            }
            chipViews?.let { views ->
                views.values.forEach { tableLayout.removeView(it) }
                chipViews = null
            }
            sequencer?.let {
                it.cancel()
                sequencer = null
            }
        }

        /**
         * Example: piles showing 0, 100, 0, 50, 0 give copies for seats 1 and 3 and a pot of
         * totalPot once they land. With all piles at 0, the pot is set and the action finishes at
         * once with no animation.
         */
        override fun execute() {
            seatViews.forEach { seatView ->
                seatView.hideAction()
            }
            // Counts any non-zero pile, while the copies below are made only for piles above 0.
            val betsCount = seatChipPiles.count { it.money != 0L }
            if (betsCount > 0) {
                // Copies of the seat bets fly to the pot
                val views = LinkedHashMap<Int, ChipPileView>()
                for ((index, chipPile) in seatChipPiles.withIndex().filter { it.value.money > 0L }) {
                    val view = ChipPileView(context)
                    view.setMoney(chipPile.money)
                    views[index] = view
                }
                val chips = views.toMap()
                chipViews = chips
                chips.values.forEach { tableLayout.addView(it) }
                sequencer = PayoutSequencer(chips.values.toList()) { startCollect() }
            } else {
                potView.setMoney(totalPot)
                finish()
            }
        }
    }

    /**
     * Turns the listed hands face up at once. It stops the sound, hides the hero's equity readouts
     * and highlights, and shows each seat's two cards in its opened view while hiding that seat's
     * face-down pair or the hero's own cards.
     */
    private inner class ShowdownAction(private val seatIndexToCards: Map<Int, List<Card>>) : ViewAction() {
        override fun execute() {

            soundPlayer.stop()
            equityView.reset()
            equityView.visibility = View.INVISIBLE
            heroEquityLabel.visibility = View.INVISIBLE
            boardView.clearHeroHighlights()
            heroCards.setHighlightedCards(emptyList())
            seatIndexToCards.forEach { (seatId, cards) ->
                val cardsView = openedCardViews[seatId]
                cardsView.showCards(cards[0], cards[1])
                cardsView.visibility = View.VISIBLE
                // The hero's own card view is hidden because the opened view at the hero's seat
                // now shows the same two cards.
                if (seatIds!![seatId] == dealerId) {
                    heroCards.visibility = View.INVISIBLE
                } else {
                    closedCardViews[seatId].visibility = View.INVISIBLE
                }
            }
            finish()
        }

        /**
         * Clears every opened view, not just the seats in this map.
         */
        override fun cancel() {
            openedCardViews.forEach {
                it.clearCards()
            }
        }
    }

    /**
     * Writes each seat's hand title and switches its plate to HAND mode. It then holds the table
     * for 1000 ms before finishing.
     */
    private inner class ShowHandsAction(private val seatIndexToHand: Map<Int, HandDescriptor>) : ViewAction() {
        private val delay = 1000L

        private val handler = Handler()

        private fun onHandsShown() {
            finish()
        }

        override fun execute() {
            // Stored for PotResultsAction, which reads it for every paid seat when a pot has
            // several entries.
            showdownCards = seatIndexToHand
            seatIndexToHand.forEach { (seatId, hand) ->
                seatViews[seatId].setHand(HandTitles.getHandTitle(resources, hand.combination.title))
                seatViews[seatId].setPlateMode(SeatView.PlateMode.HAND, true)
            }
            handler.postDelayed({ onHandsShown() }, delay)
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Deals the remaining board in steps, with a pause before each street. Each deal's animation
     * callback calls advance, which either schedules the next street or finishes. Trace for 5
     * cards: 5 remain, so the flop deals cards 0..2 and index becomes 3; 2 remain, so the turn
     * deals card 3; 1 remains, so the river deals card 4; index 5 equals the size and the action
     * finishes. Any other remaining count throws IllegalStateException.
     */
    private inner class BoardCardsAction(
        private val cards: List<Card>,
        private val heroHandDescriptor: HandDescriptor,
        private val heroPlayerStatus: PlayerState.PlayerStatus
    ) : ViewAction() {
        private var index = 0
        /**
         * All three pauses are 1500 ms when the hero is OUT_OF_GAME and 2000 ms otherwise.
         */
        private val flopDelay = if (heroPlayerStatus == PlayerState.PlayerStatus.OUT_OF_GAME) 1500L else 2000L
        private val turnDelay = if (heroPlayerStatus == PlayerState.PlayerStatus.OUT_OF_GAME) 1500L else 2000L
        private val riverDelay = if (heroPlayerStatus == PlayerState.PlayerStatus.OUT_OF_GAME) 1500L else 2000L
        private val handler = Handler()

        init {
            Log.i("GameScreenViewImpl", ": cards = $cards, heroPlayerStatus = $heroPlayerStatus")
        }

        /**
         * Picks the pause for the street about to be dealt from the number of cards left, using
         * the same 1/2/5 mapping that dealNext uses.
         */
        private fun delay(): Long {
            when (cards.size - index) {
                1 -> return riverDelay
                2 -> return turnDelay
                5 -> return flopDelay
                else -> throw IllegalStateException("")
            }
        }

        /**
         * Runs as the board's animation callback. It detaches itself before finish() so that a
         * later board animation cannot call back into this finished action.
         */
        private fun advance() {
            if (index == cards.size) {
                boardView.setAnimListener(null)
                finish()
            } else {
                handler.postDelayed({ dealNext() }, delay())
            }
        }

        /**
         * Re-registers the board callback on every deal, so each street's animation drives the
         * next step. The hero hand label is cleared because the old title may no longer match the
         * new board.
         */
        private fun dealNext() {
            soundPlayer.playSoundIdJ()
            boardView.setAnimListener {
                advance()
            }
            when (cards.size - index) {
                1 -> {
                    boardView.addCards(listOf(cards.last()))
                    ++index
                }
                2 -> {
                    boardView.addCards(listOf(cards[cards.lastIndex - 1]))
                    ++index
                }
                5 -> {
                    boardView.addCards(cards.subList(0, 3))
                    index += 3
                }
                else -> throw IllegalStateException("")
            }

            heroEquityLabel.text = null
        }

        /**
         * The blinds banners are hidden at once. The first street waits for its own pause before
         * being dealt.
         */
        override fun execute() {

            blindsUpView.hide()

            blindsUpViewAlt.hide()

            handler.postDelayed(
                {
                    dealNext()
                },
                delay()
            )
        }

        /**
         * Removes the board callback as well as pending deals, so an animation already running
         * cannot advance a cancelled action.
         */
        override fun cancel() {
            boardView.setAnimListener(null)
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * After a 250 ms pause, adds all given cards to the board in one call and finishes from the
     * board's animation callback.
     */
    private inner class StreetCardsAction(
        private val street: Street,
        private val cards: List<Card>
    ) : ViewAction() {
        private val DELAY = 250L

        private val handler = Handler()

        override fun execute() {

            blindsUpView.hide()

            blindsUpViewAlt.hide()

            handler.postDelayed(
                {
                    soundPlayer.playSoundIdJ()

                    boardView.setAnimListener {
                        onCardsAnimated()
                    }

                    boardView.addCards(cards)
                },
                DELAY
            )
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
            boardView.setAnimListener(null)
        }

        private fun onCardsAnimated() {
            finish()
        }
    }

    /**
     * Shows the blinds in the view chosen by sngLabelEnabled at the moment it runs, then finishes
     * without waiting.
     */
    private inner class BankAction(
        private val sbValue: Long,
        private val bbValue: Long
    ) : ViewAction() {
        override fun execute() {
            if (sngLabelEnabled) {
                blindsUpView.showBlinds(sbValue, bbValue)
            } else {
                blindsUpViewAlt.showBlinds(sbValue, bbValue)
            }
            finish()
        }

        override fun cancel() {
        }
    }

    /**
     * Starts the countdown view with 3 and finishes after a fixed 8000 ms, posted on the main
     * looper.
     */
    private inner class AdCountdownAction : ViewAction() {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute() {
            adCountdownView.show(3)
            handler.postDelayed(
                {
                    finish()
                },
                8000L
            )
        }

        override fun cancel() {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Deals the cards to the seats. One temporary face-down card per map entry is added, and once
     * the sequencer fires, every card starts over the hero background and flies to its seat
     * together. When they land, the temporaries are removed, opponents get their face-down pair
     * and the hero sees the real cards.
     */
    private inner class CardFlipAction(
        private val seatIndexToCards: Map<Int, List<Card>>
    ) : ViewAction() {
        private var cardViews: List<View>? = null
        private var sequencer: PayoutSequencer? = null
        private var animator: Animator? = null

        override fun execute() {
            val views = mutableListOf<View>()
            // One view per map entry. startFlip pairs the views with the entries by iteration
            // order, so view i belongs to the i-th entry.
            for (i in 0 until seatIndexToCards.entries.size)
                views.add(OpponentClosedCardsView(context))

            val cardList = views.toList()
            cardViews = cardList
            cardList.forEach { tableLayout.addView(it) }

            sequencer = PayoutSequencer(cardList) {
                startFlip()
            }

        }

        /**
         * Alpha runs 0 to 1 over 300 ms, holds for 400 ms, then falls to 0 over 300 ms, ending at
         * 1000 ms. Meanwhile the card rotates 180 degrees over 800 ms and its centre moves to the
         * seat over 1000 ms, so the whole set ends at 1000 ms.
         */
        private fun buildFlipAnimator(
            cardView: View,
            targetView: View
        ): Animator {
            val alphaAnim = ObjectAnimator.ofFloat(cardView, "alpha", 0f, 1f).apply {
                duration = 300L
            }

            val fadeAnim = ObjectAnimator.ofFloat(cardView, "alpha", 0f).apply {
                duration = 300L
                startDelay = 400L
            }

            val scaleAnim = AnimatorSet().apply {
                playSequentially(alphaAnim, fadeAnim)
            }

            val rotateAnim = ObjectAnimator.ofFloat(cardView, "rotation", 180f).apply {
                duration = 800L
            }

            val alphaRotateAnimator = AnimatorSet().apply {
                playTogether(scaleAnim, rotateAnim)
            }

            val targetCoordinates =
                DialogVisibility.coordinatesOf(targetView, rootLayout)

            val moveAnimX = ObjectAnimator.ofFloat(
                cardView,
                "x",
                targetCoordinates.first - cardView.width / 2f
            )
            val moveAnimY = ObjectAnimator.ofFloat(
                cardView,
                "y",
                targetCoordinates.second - cardView.height / 2f
            )
            val moveAnimator = AnimatorSet().apply {
                playTogether(moveAnimX, moveAnimY)
                duration = 1000L
            }

            return AnimatorSet().apply {
                playTogether(alphaRotateAnimator, moveAnimator)
            }
        }

        private fun startFlip() {
            soundPlayer.playSoundIdK()
            val animators = mutableListOf<Animator>()
            seatIndexToCards.entries.forEachIndexed { index, (seatId, _) ->
                val seat = seatViews[seatId]
                val view = cardViews!![index]
                // Every card starts over heroBackground before its animator reads its position and
                // size.
                DialogVisibility.moveTo(view, heroBackground)

                animators.add(buildFlipAnimator(view, seat))
            }
            val flipAnimator = AnimatorSet()
            flipAnimator.playTogether(animators.toList())
            flipAnimator.addListener(object : AnimatorEndListener() {
                override fun onEnd() {
                    finishFlip()
                }
            })
            animator = flipAnimator
            flipAnimator.start()
        }

        /**
         * Hero cards are shown only here, after the flight; each hero entry needs at least two
         * cards.
         */
        private fun finishFlip() {
            cardViews!!.forEach { tableLayout.removeView(it) }
            cardViews = null
            seatIndexToCards.forEach { (seatId, cards) ->
                if (seatIds!![seatId] != dealerId) {
                    closedCardViews[seatId].visibility = View.VISIBLE
                } else {
                    heroCards.setCards(cards[0], cards[1])
                    heroCards.visibility = View.VISIBLE
                }
            }
            finish()
        }

        /**
         * Stops the animation and the sequencer and removes any temporary cards. Seats receive no
         * card views when the action is cancelled.
         */
        override fun cancel() {
            animator?.cancel()
            sequencer?.cancel()
            sequencer = null
            cardViews?.run {
                forEach { tableLayout.removeView(it) }
                cardViews = null
            }
        }
    }

    /**
     * Fills the knockout billboard with the knockout count and the formatted reward, hands it to
     * billboard.display and finishes without waiting.
     */
    private inner class KnockoutBillboardAction(
        private val knockoutCount: Int,
        private val reward: Long
    ) : ViewAction() {

        override fun execute() {
            val container =
                LayoutInflater.from(context)
                    .inflate(R.layout.knockout_billboard, null)

            container.findViewById<TextView>(R.id.billboard_text).text =
                if (knockoutCount == 1) {
                    container.context.getString(R.string.kickout_title_single)
                } else {
                    container.context.getString(
                        R.string.kickout_title,
                        knockoutCount.toString()
                    )
                }

            container.findViewById<TextView>(R.id.reward_text).text =
                AmountFormatter.formatGroupedInContext(reward, container.context)

            billboard.display(container)
            finish()

        }

        override fun cancel() {}
    }

    /**
     * Fills the level-up billboard with the level and the formatted reward, then finishes at once.
     */
    private inner class LevelUpBillboardAction(
        private val level: Int,
        private val reward: Long
    ) : ViewAction() {

        override fun execute() {
            val container =
                LayoutInflater.from(context)
                    .inflate(R.layout.level_up_billboard, null)

            container.findViewById<TextView>(R.id.billboard_text).text =
                container.context.getString(
                    R.string.new_level,
                    // level is 0-based, the UI shows it 1-based
                    (level + 1).toString()
                )

            container.findViewById<TextView>(R.id.reward_text).text =
                AmountFormatter.formatGroupedInContext(reward, container.context)

            billboard.display(container)
            finish()

        }

        override fun cancel() {}
    }

    /**
     * Builds the challenge billboard text from the challenge's hand count; only the two challenge
     * types below are handled. The reward is formatted the same way as in the other billboards.
     */
    private inner class ChallengeBillboardAction(
        private val challenge: ChallengesManager.Challenge,
        private val reward: Long
    ) : ViewAction() {
        override fun execute() {
            val container =
                LayoutInflater.from(context)
                    .inflate(R.layout.challenge_billboard, null)

            container.findViewById<TextView>(R.id.billboard_text).text =
                when (challenge) {
                    is ChallengesManager.TotalHandsChallenge ->
                        container.context.getString(
                            R.string.challenge_total_hands,
                            challenge.handsCount.toString()
                        )

                    is ChallengesManager.WinHandsChallenge ->
                        container.context.getString(
                            R.string.challenge_win_hands,
                            challenge.handsCount.toString()
                        )
                }

            container.findViewById<TextView>(R.id.reward_text).text =
                AmountFormatter.formatGroupedInContext(reward, container.context)

            billboard.display(container)
            finish()
        }

        override fun cancel() {}
    }
}
