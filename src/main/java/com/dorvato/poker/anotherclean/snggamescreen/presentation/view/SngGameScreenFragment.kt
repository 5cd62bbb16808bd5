/*
 * Shows the Sng game table and acts as the view for its presenter. When the view is created, it
 * gets a component from the parent fragment or the activity, wires the game view, the leave and
 * result dialog views and an action button to the presenter from that component, and then stores
 * that presenter. Many view-interface methods pass straight through to CashGameScreenView. Others
 * open child dialogs, guarded by fragment tags, or call into the host activity. Lifecycle
 * callbacks report to the presenter, and onStart/onStop together with setButtonsEnabled decide
 * whether sound is on.
 */
package com.dorvato.poker.anotherclean.snggamescreen.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import boost.Boost
import app.challenges.ChallengesManager
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController
import com.dorvato.poker.presentation.shop.view.ShopDialog
import app.debug.LogBuffer
import app.debug.DebugUtils.getValueForTestGroup
import app.prize.SngDescriptor
import app.ui2.AmountFormatter.formatGroupedInContext
import screen.CashGameScreenView
import app.gameroom.HeroHandDescription
import app.settings.SettingsModule as HeroModule
import app.settings.SettingsComponent as HeroPresenter
import poker.Action
import poker.HandDescriptor
import poker.Street
import app.interstitial.TimedToggle as InterstitialAdOpener
import app.level.LevelInfo
import app.listeners.ListenerRegistry
import mappers.fromTournamentDescriptor
import app.ui.navigation.OnBackClickListener
import ui.needmorechips.NeedMoreChipsOfferFragment
import ui.needmorechips.NeedMoreChipsOfferView
import app.offer.needmorechips.NeedMoreChipsOfferComponentFactory
import app.offer.needmorechips.NeedMoreChipsOfferFactory
import app.offer.needmorechips.NeedMoreChipsOfferComponent
import app.ui.HeroProfileInfo
import app.chips2.TallaRenDialogModule as TallaRenDialogModule
import app.chips2.RewardPresenter
import app.chips2.RewardView
import tallaren.TallaRenDialog
import tallaren.TallaRenView
import masterscreenrouting.MasterScreenRouter
import plate.ActionsPlate
import plate.TableDescription as GameScreenState
import gamemode.GameMode
import settings.SettingsComponentFactory as SettingsDialogHost
import app.settings.view.SettingsView
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.ShopPresenterFactory
import app.sale.ShopView
import bravivel.presenter.SngGameActions as SngGamePresenter
import app.di.card.CardSubcomponent as SngScreenComponent
import sngscreen.SngScreenComponentFactory
import statistics.SummaryDialogFragment
import statistics.SummaryView
import app.di4.SummaryComponent
import app.di.SummaryComponentFactory
import app.di4.SummaryModule
import poker.table.PlayerState.PlayerStatus
import com.dorvato.poker.model.common.game.Card
import ui.dialog.MoneyDialogFragment

/**
 * Besides being the game view, it implements the factory interfaces its child dialogs use to get
 * their components; each create method builds a subcomponent from component with a module wrapping
 * the dialog's view.
 */
class SngGameScreenFragment : Fragment(), OnBackClickListener, SngGameView, SettingsDialogHost,
    ShopDialogComponentFactory, RewardView, ResultSngDialogView.ResultListener, SummaryComponentFactory,
    NeedMoreChipsOfferComponentFactory {
    /**
     * Assigned in onViewCreated; the create methods for child dialogs read it, so they throw
     * UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var component: SngScreenComponent
    private lateinit var gameScreenView: CashGameScreenView
    private lateinit var resultSngDialogView: ResultSngDialogView
    private lateinit var leaveSngDialogView: LeaveSngDialogView

    /**
     * Null until the end of onViewCreated; callbacks that use presenter!! need the view to have
     * been created, while onDestroy and showResult use a safe call instead.
     */
    private var presenter: SngGamePresenter? = null

    /**
     * True from onStart until onStop; updateScreenState combines it with actionsEnabled.
     */
    private var started = false
    private var actionsEnabled = false

    /**
     * Read from the arguments on every access; requireArguments throws for an instance not built
     * through newInstance.
     */
    private val descriptor: SngDescriptor
        get() = requireArguments()[DESCRIPTOR_KEY] as SngDescriptor

    /**
     * This one instance is given both to the screen component and to every
     * NeedMoreChipsOfferFactory, so the offer dialog shares it with the screen.
     */
    private val moneyFormatter = ListenerRegistry()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lifecycle entries go into LogBuffer, whose dump becomes the exception message when a
        // saved state is found in onViewCreated.
        LogBuffer.addEntry(KEY, "onCreate: this = $this, savedInstanceState = $savedInstanceState")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogBuffer.addEntry(
            KEY,
            "onCreateView: this = $this, savedInstanceState = $savedInstanceState"
        )

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_sng_game_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogBuffer.addEntry(
            KEY,
            "onViewCreated: this = $this, savedInstanceState = $savedInstanceState"
        )

        // Restoring this screen from a saved state is not supported.
        if (savedInstanceState != null) {
            // Because the message is the dumped log buffer, the crash report carries the recent
            // entries, including createInstance and the earlier lifecycle calls.
            throw IllegalStateException(LogBuffer.dumpLogs().toString())
        }

        super.onViewCreated(view, savedInstanceState)

        // A parent fragment takes priority over the activity; activity!! throws if the fragment is
        // detached, and the cast throws ClassCastException if the host does not implement
        // SngScreenComponentFactory.
        val factory: SngScreenComponentFactory = (
                parentFragment
                    ?: activity!!
                ) as SngScreenComponentFactory
        // this is passed as the view the component binds to, together with the shared registry and
        // the descriptor from the arguments.
        component = factory.create(this, moneyFormatter, descriptor)

        gameScreenView = view.findViewById(R.id.game_screen_view)

        resultSngDialogView = view.findViewById(R.id.result_sng_dialog_view)
        resultSngDialogView.setListener(this)


        // True only when the test group maps to "ENABLED"; "CONTROL" gives false, and false is
        // also given as the default value.
        val isTestGroup = getValueForTestGroup(
            testName = "SNG_LABEL_137_TEST_NAME",
            testGroupToValue = mapOf(
                "ENABLED" to true,
                "CONTROL" to false
            ),
            valueForDefaultTestGroup = false
        )

        if (isTestGroup) {
            gameScreenView.showTestLabel()
        }

        // Each view callback maps to a presenter method whose name differs, so this block is the
        // only link between them: for example, onTimeout calls onReset, and both onTopUp and
        // onRebuy call onGoldShopClick.
        gameScreenView.setListener(object : CashGameScreenView.Listener {
            override fun onAction(move: Action) = presenter!!.onMoveSelected(move)
            override fun onTopUp() = presenter!!.onGoldShopClick()
            override fun onMenu() = presenter!!.onChipsShopClick()
            override fun onTimeout() = presenter!!.onReset()
            override fun onNewHand() = presenter!!.onInterstitialDismissed()
            override fun onResetStacks() = presenter!!.onInterstitialFailed()

            override fun onTap() = presenter!!.onTopUpRequested()
            override fun onRebuy() = presenter!!.onGoldShopClick()
            override fun onExit() = presenter!!.onTableShown()

            override fun onBoostSelected(boost: Boost) {
                presenter!!.onBoostSelected(boost)
            }

            override fun onShortcutBoost(boost: Boost) {
                presenter!!.onBoostClicked(boost)
            }
        })

        leaveSngDialogView = view.findViewById(R.id.leave_sng_dialog_view)
        // Confirming calls presenter.onDispose, while both dismissing and cancelling go through
        // onSecondaryAction to onExitCancelled.
        leaveSngDialogView.setListener(object : LeaveSngDialogView.SngLeaveListener {
            override fun onConfirm() = onPrimaryAction()
            override fun onDismiss() = onSecondaryAction()
            override fun onCancel() = onSecondaryAction()
        })

        val actionButton: Button = view.findViewById(R.id.action_button)
        // The button only asks the presenter for an exit; the leave dialog view is shown later by
        // setBuyIn.
        actionButton.setOnClickListener { onActionButtonClick(it) }

        // Set last, after every listener above is registered; a listener that fires before this
        // line would hit presenter!! while it is still null.
        presenter = component.presenter()
    }

    private fun onPrimaryAction() {
        presenter!!.onDispose()
    }

    private fun onSecondaryAction() {
        presenter!!.onExitCancelled()
    }

    private fun onActionButtonClick(view: View) {
        presenter!!.onExitRequested()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogBuffer.addEntry(
            KEY,
            "onActivityCreated: savedInstanceState = $savedInstanceState"
        )

        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        LogBuffer.addEntry(KEY, "onStart: this = $this")
        super.onStart()

        // started has to change before updateScreenState so that the sound check sees the new
        // value.
        started = true
        updateScreenState()
        // The presenter is told after the sound state has been updated.
        presenter!!.onPurchaseRequested()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from dialogs or other activities, not only the
        // first one.
        presenter!!.onInterstitialStarted()
    }

    override fun onStop() {
        LogBuffer.addEntry(KEY, "onStop: this = $this")
        super.onStop()

        // Setting started back to false turns sound off even if actions are still enabled.
        started = false
        updateScreenState()
        presenter!!.onPurchaseFinished()
    }

    override fun onDestroy() {
        LogBuffer.addEntry(KEY, "onDestroy: this = $this")
        super.onDestroy()

        // Safe call, because presenter stays null if onViewCreated never ran or threw.
        presenter?.onStop()
    }

    override fun onBackClick() = presenter!!.onBackClick()

    private fun updateScreenState() {
        // Sound is on only when both flags hold: setButtonsEnabled(true) while stopped leaves it
        // off, and the later onStart turns it on.
        gameScreenView.setSoundEnabled(started && actionsEnabled)
    }

    override fun setPrizes(sb: Long, bb: Long) {
        gameScreenView.showBlinds(sb, bb)
    }

    override fun setButtonsEnabled(enable: Boolean) {
        // The flag is stored so that a later onStart or onStop can recompute sound with it.
        actionsEnabled = enable
        updateScreenState()
    }

    override fun updateStack(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.betSeat(seatIndex, restMoney, investedMoney)
    }

    override fun showLoading() {
        leaveSngDialogView.hide()
    }

    override fun setPlaceInfo(place: Int, money: Long) {
        // The result is not shown directly; it is passed to the game view's runBlock as a block.
        gameScreenView.runBlock { showResult(place, money) }
    }

    private fun showResult(place: Int, money: Long) {
        resultSngDialogView.showResult(place, money)
        // Visibility is set explicitly before show(), and data is loaded first so the dialog
        // appears already filled.
        resultSngDialogView.visibility = View.VISIBLE
        resultSngDialogView.show()
        // Safe call; the presenter is notified only after the result dialog is on screen.
        presenter?.onTick()
    }

    override fun clearPlaces() {
        resultSngDialogView.hide()
    }

    override fun showDialog(source: GameMode) {
        // The tag check stops repeated calls from stacking a second settings dialog while one is
        // still in childFragmentManager.
        if (childFragmentManager.findFragmentByTag(TAG_SETTINGS_DIALOG) == null) {
            val dialog: DialogFragment = SettingsViewController.newInstance(source)
            dialog.show(childFragmentManager, TAG_SETTINGS_DIALOG)
        }
    }

    override fun showWinner(levelInfo: LevelInfo, diffExp: Long) {
        gameScreenView.updateLevelProgress(
            levelInfo.level,
            levelInfo.expInLevel.toFloat() / levelInfo.expForNextLevel,
            diffExp
        )
    }

    /**
     * The settings dialog gets its component from the screen component, so it shares that
     * component's bindings.
     */
    override fun createComponent(view: SettingsView): HeroPresenter =
        component.hero(HeroModule(view))

    override fun createShopPresenter(
        view: ShopView,
        source: ShopDialog.Source,
        launchMode: ShopDialog.LaunchMode
    ): ShopDialogComponent =
        component.shopDialog(ShopPresenterFactory(view, source, launchMode))

    override fun setHeroHandDescription(description: HeroHandDescription) {
        gameScreenView.setHeroHandDescription(description)
    }

    override fun setSeatTimer(level: Int, money: Long) {
        gameScreenView.showLevelUp(level, money)
    }

    override fun setHeroProfileInfo(heroProfileInfo: HeroProfileInfo) {
        gameScreenView.setHeroProfileInfo(heroProfileInfo)
    }

    override fun setRestGold(gold: Long) {
        gameScreenView.setRestGold(gold)
    }

    override fun setRestMoney(money: Long) {
        gameScreenView.setRestMoney(money)
    }

    override fun setCards(potResults: List<Map<Int, Long>>) {
        gameScreenView.showPotResults(potResults)
    }

    override fun setBuyIn(penaltyMoney: Long) {
        leaveSngDialogView.show(penaltyMoney)
    }

    override fun close() {
        LogBuffer.addEntry(KEY, "close: this = $this")
        // The game view is released before the main menu comes back. The activity must implement
        // MasterScreenRouter.
        gameScreenView.release()
        (activity as MasterScreenRouter).showMainMenu()
    }

    override fun showAction(
        source: TallaRenDialog.Source, reason: TallaRenDialog.Reason,
        money: Long
    ) {
        // Same tag guard as the other dialogs; at most one reward dialog under
        // TAG_REWARD_VIDEO_DIALOG.
        if (childFragmentManager.findFragmentByTag(TAG_REWARD_VIDEO_DIALOG) == null) {
            TallaRenDialog.factory.create(source, reason, money).show(
                childFragmentManager, TAG_REWARD_VIDEO_DIALOG
            )
        }
    }

    override fun createRewardedVideoComponent(
        view: TallaRenView, source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason, money: Long
    ): RewardPresenter =
        component.rewardedVideo(TallaRenDialogModule(view, source, reason, money))

    override fun showShop(source: ShopDialog.Source, launchMode: ShopDialog.LaunchMode) {
        // Guarded by TAG_SHOP_DIALOG, so a second request while the shop is open is ignored.
        if (childFragmentManager.findFragmentByTag(TAG_SHOP_DIALOG) == null) {
            ShopDialog.factory.create(source, launchMode).show(
                childFragmentManager, TAG_SHOP_DIALOG
            )
        }
    }

    override fun setBoosts(boosts: List<Boost>) {
        gameScreenView.setBoosts(boosts)
    }

    override fun onDismiss() {
        presenter!!.onClose()
    }

    /**
     * Works only when the host activity is a MasterScreenActivity; any other host throws
     * ClassCastException.
     */
    override fun showRebuyResult() {
        (requireActivity() as MasterScreenActivity).onRebuyResult()
    }

    override fun showLeaveDialog() {
        gameScreenView.clearActionsPlate()
    }

    override fun onContinue() {
        presenter!!.startNextHand()
    }

    override fun createNeedMoreChipsOfferComponent(
        view: NeedMoreChipsOfferView,
        targetMoney: Long
    ): NeedMoreChipsOfferComponent {
        // Passes the same moneyFormatter the screen component received, together with the target
        // amount from the offer dialog.
        return component.needMoreChipsOfferComponent(
            NeedMoreChipsOfferFactory(view, moneyFormatter, targetMoney)
        )
    }

    override fun showTable() {
        // At most one summary dialog; its component comes later through createBoostPresenter.
        if (childFragmentManager.findFragmentByTag(TAG_SUMMARY_DIALOG) == null) {
            SummaryDialogFragment().show(childFragmentManager, TAG_SUMMARY_DIALOG)
        }
    }

    override fun setRemoteConfig(screenDescriptor: SngGameScreenDescriptor) {
        // GameScreenState takes positional arguments, so this order of room, level, progress,
        // plate, converted descriptor, money and gold must match its constructor.
        gameScreenView.bindTable(
            GameScreenState(
                screenDescriptor.room,
                screenDescriptor.level,
                screenDescriptor.progress,
                screenDescriptor.actionsPlate,
                fromTournamentDescriptor(screenDescriptor.descriptor),
                screenDescriptor.restMoney,
                screenDescriptor.restGold
            )
        )
    }

    override fun setPots(seatIndexToMoney: Map<Int, Long>) {
        gameScreenView.resetStacks(seatIndexToMoney)
    }

    override fun setDealer(seatIndex: Int) {
        gameScreenView.setTurn(seatIndex)
    }

    override fun setSeatBets(seatIndexToCards: Map<Int, List<Card>>) {
        gameScreenView.showShowdownCards(seatIndexToCards)
    }

    override fun setPlayerNames(seatIndexToCards: Map<Int, List<Card>>) {
        gameScreenView.dealCards(seatIndexToCards)
    }

    override fun setHands(indexOnRooToHand: Map<Int, HandDescriptor>) {
        gameScreenView.showHands(indexOnRooToHand)
    }

    override fun setSeats(
        cards: List<Card>,
        heroHandDescriptor: HandDescriptor,
        heroPlayerStatus: PlayerStatus
    ) {
        gameScreenView.showHeroCards(cards, heroHandDescriptor, heroPlayerStatus)
    }

    override fun setLevel(seatIndex: Int) {
        gameScreenView.foldSeat(seatIndex)
    }

    override fun setSeatStacks(seatIndexToMoney: Map<Int, Long>) {
        gameScreenView.showSeatMoney(seatIndexToMoney)
    }

    override fun setSeatStatus(seatIndexToMoney: Map<Int, Long>) {
        gameScreenView.updateSeatMoney(seatIndexToMoney)
    }

    override fun updatePot(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.smallBlind(seatIndex, restMoney, investedMoney)
    }

    override fun updateBet(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.callSeat(seatIndex, restMoney, investedMoney)
    }

    override fun updateSeat(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.raiseSeat(seatIndex, restMoney, investedMoney)
    }

    override fun showChat(actionsPlate: ActionsPlate) {
        gameScreenView.setActionsPlate(actionsPlate)
    }

    override fun showBlind(challenge: ChallengesManager.Challenge, rewardMoney: Long) {
        gameScreenView.showChallengeBillboard(challenge, rewardMoney)
    }

    override fun setMinBet(money: Long) {
        // The money amount goes into the offer dialog only if no dialog with
        // TAG_NEED_MORE_CHIPS_OFFER_DIALOG exists; otherwise the call does nothing.
        if (childFragmentManager.findFragmentByTag(TAG_NEED_MORE_CHIPS_OFFER_DIALOG) == null) {
            NeedMoreChipsOfferFragment.factory.create(money).show(
                childFragmentManager, TAG_NEED_MORE_CHIPS_OFFER_DIALOG
            )
        }
    }

    override fun setBlindLevel(seatIndex: Int) {
        gameScreenView.setDealer(seatIndex)
    }

    override fun setSeatCount(seatIndex: Int) {
        gameScreenView.foldCards(seatIndex)
    }

    override fun setSeatPosition(seatIndex: Int) {
        gameScreenView.checkSeat(seatIndex)
    }

    override fun setSeatMoney(knockoutCount: Int, money: Long) {
        gameScreenView.showKnockout(knockoutCount, money)
    }

    override fun setTimer(totalPotMoney: Long) {
        gameScreenView.updatePot(totalPotMoney)
    }

    override fun showPlayers(street: Street, cards: List<Card>) {
        gameScreenView.showStreetCards(street, cards)
    }

    override fun setFoldEnabled(enable: Boolean) {
        gameScreenView.setHintsEnabled(enable)
    }

    override fun createBoostPresenter(view: SummaryView): SummaryComponent =
        component.summary(SummaryModule(view))

    override fun setCallAmount(money: Long) {
        // A new money dialog opens only when none is present under TAG_FREE_TOP_UP_CHIPS_DIALOG.
        if (childFragmentManager.findFragmentByTag(TAG_FREE_TOP_UP_CHIPS_DIALOG) == null) {
            val dialog: DialogFragment = MoneyDialogFragment.newInstance(money)
            dialog.show(childFragmentManager, TAG_FREE_TOP_UP_CHIPS_DIALOG)
        }
    }

    override fun showRebuyDialog() {
        // The activity must implement InterstitialAdOpener; the 500 ms timeout is set only while
        // it reports isActive, and nothing happens otherwise.
        if ((requireActivity() as InterstitialAdOpener).isActive) {
            (requireActivity() as InterstitialAdOpener).setTimeoutMillis(500L)
        }
    }

    override fun setPotValue(money: Long) {
        // The amount is formatted with grouping for the current context before it is shown in a
        // long toast.
        Toast.makeText(context, formatGroupedInContext(money, requireContext()), Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val TAG_REWARD_VIDEO_DIALOG = "REWARD"
        private const val TAG_SHOP_DIALOG = "SHOP"
        private const val TAG_FREE_TOP_UP_CHIPS_DIALOG = "FREE_TOP_UP_CHIPS_DIALOG"
        private const val TAG_NEED_MORE_CHIPS_OFFER_DIALOG = "NEED_MORE_CHIPS_OFFER_DIALOG"
        private const val TAG_SETTINGS_DIALOG = "SETTINGS_DIALOG_TAG"
        private const val TAG_SUMMARY_DIALOG = "SUMMARY_DIALOG"
        private const val KEY = "SngGameScreenFragment"

        /**
         * This is the expected way to build the fragment: the descriptor is stored as Serializable
         * under DESCRIPTOR_KEY, where the descriptor getter reads it back.
         */
        fun newInstance(descriptor: SngDescriptor): SngGameScreenFragment {
            LogBuffer.addEntry(KEY, "createInstance: descriptor = $descriptor")

            val fragment: SngGameScreenFragment = SngGameScreenFragment()
            val arguments: Bundle = Bundle()
            arguments.putSerializable(DESCRIPTOR_KEY, descriptor)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * The same key serves both for writing in newInstance and for reading in the descriptor
         * getter.
         */
        private const val DESCRIPTOR_KEY = "DESCRIPTOR_KEY"
    }
}
