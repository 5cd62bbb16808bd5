/*
 * Hosts the cash-table screen as a fragment that relays a presenter's calls to the game view and
 * sends the view's events back to the presenter. The screen's descriptor is stored in the fragment
 * arguments by newInstance and read back in onViewCreated. There a dependency component is built
 * from the parent fragment or activity, the child views are found, their listeners are set, and
 * the presenter is created last. Lifecycle callbacks then drive the presenter: onStart/onStop
 * toggle the started flag, and onDestroyView releases the table. The same component also builds
 * the dependency graphs for the settings, shop, reward, summary and need-more-chips dialogs.
 */
package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view

import plate.ActionsPlate
import plate.TableDescription as CashGameRemoteConfig
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import boost.Boost
import talrotix.presenter.TalroTixPresenter
import app.di.cashscreen.OverlaySubcomponent as CashScreenComponent
import cashscreen.CashScreenComponentFactory
import app.challenges.ChallengesManager
import app.chips2.TallaRenDialogModule as TallaRenDialogModule
import app.chips2.RewardPresenter
import app.chips2.RewardView
import tallaren.TallaRenDialog
import tallaren.TallaRenView
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController
import com.dorvato.poker.presentation.shop.view.ShopDialog
import app.debug.LogBuffer
import app.prize.CashDescriptor
import app.ui2.AmountFormatter
import ui.dialog.MoneyDialogFragment
import gamemode.GameMode
import settings.SettingsComponentFactory as SettingsDialogHost
import app.gameroom.HeroHandDescription
import screen.CashGameScreenView
import app.settings.SettingsModule as HeroProfileFactory
import app.settings.SettingsComponent as HeroProfilePresenter
import app.interstitial.TimedToggle as InterstitialAdOpener
import app.level.LevelInfo
import app.listeners.ListenerRegistry
import app.ui.navigation.OnBackClickListener
import ui.needmorechips.NeedMoreChipsOfferFragment
import ui.needmorechips.NeedMoreChipsOfferView
import app.offer.needmorechips.NeedMoreChipsOfferComponentFactory
import app.offer.needmorechips.NeedMoreChipsOfferFactory
import app.offer.needmorechips.NeedMoreChipsOfferComponent
import poker.Action
import poker.HandDescriptor
import poker.Street
import app.ui.HeroProfileInfo
import app.results.ResultMapper
import masterscreenrouting.MasterScreenRouter
import app.sale.ShopView
import app.settings.view.SettingsView
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.ShopPresenterFactory
import statistics.SummaryDialogFragment
import statistics.SummaryView
import app.di4.SummaryComponent
import app.di.SummaryComponentFactory
import app.di4.SummaryModule as SummaryFactory
import poker.table.PlayerState
import com.dorvato.poker.model.common.game.Card
import grouping.GroupEntry

class TalroTixScreenFragment :
    Fragment(),
    OnBackClickListener,
    TalroTixView,
    SettingsDialogHost,
    ShopDialogComponentFactory,
    RewardView,
    RebuyCashDialogView.RebuyListener,
    SummaryComponentFactory,
    NeedMoreChipsOfferComponentFactory {
    /**
     * Built once in onViewCreated; every create* factory method reads it, so none of them may be
     * called before the view exists.
     */
    private lateinit var component: CashScreenComponent
    /**
     * True only between onStart and onStop; combined with actionsEnabled in refreshActionsEnabled.
     */
    private var started = false
    private lateinit var gameScreenView: CashGameScreenView
    private lateinit var rebuyDialogView: RebuyCashDialogView
    private lateinit var leaveDialogView: LeaveCashDialogView
    /**
     * Last value pushed by the presenter through setButtonsEnabled; kept so onStart can reapply
     * it.
     */
    private var actionsEnabled = false
    /**
     * Stays null until the end of onViewCreated; the many presenter!! calls throw if a callback or
     * lifecycle event arrives before then.
     */
    private var presenter: TalroTixPresenter? = null

    /**
     * Throws if the fragment was created without arguments, so instances must come from
     * newInstance.
     */
    private val cashDescriptor: CashDescriptor
        get() = arguments!![DESCRIPTOR_KEY] as CashDescriptor

    /**
     * One registry instance shared with the screen component and with every need-more-chips offer
     * component, so both see the same listeners.
     */
    private val eventSink = ListenerRegistry()

    /**
     * Reached from the leave dialog's confirm button.
     */
    private fun onRebuyAccepted() {
        presenter!!.onBackPressed()
    }

    /**
     * Reached when the leave dialog is either dismissed or cancelled, so both paths behave the
     * same.
     */
    private fun onRebuyRejected() {
        presenter!!.onBoostsDismissed()
    }

    /**
     * The view's sound flag is true only when both flags are true. For example, after onStart
     * (started = true) with actionsEnabled = false it is set to false; once
     * setButtonsEnabled(true) arrives it becomes true.
     */
    private fun refreshActionsEnabled() {
        gameScreenView.setSoundEnabled(
            started && actionsEnabled
        )
    }

    override fun setSeats(
        cards: List<Card>,
        heroHandDescriptor: HandDescriptor,
        heroPlayerStatus: PlayerState.PlayerStatus
    ) {
        gameScreenView.showHeroCards(cards, heroHandDescriptor, heroPlayerStatus)
    }

    override fun setSeatStacks(seatIndexToMoney: Map<Int, Long>) {
        gameScreenView.showSeatMoney(seatIndexToMoney)
    }

    override fun setSeatBets(seatIndexToCards: Map<Int, List<Card>>) {
        gameScreenView.showShowdownCards(seatIndexToCards)
    }

    override fun updateSeat(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.raiseSeat(seatIndex, restMoney, investedMoney)
    }

    override fun setTimer(totalPotMoney: Long) {
        gameScreenView.updatePot(totalPotMoney)
    }

    override fun updatePot(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.smallBlind(seatIndex, restMoney, investedMoney)
    }

    /**
     * Does nothing unless the hosting activity reports itself active; the activity must implement
     * InterstitialAdOpener or the cast throws. When active, a 3500 ms timeout is set before the
     * view's countdown starts.
     */
    override fun clearTable() {
        if ((requireActivity() as InterstitialAdOpener).isActive()) {
            (requireActivity() as InterstitialAdOpener).setTimeoutMillis(3500L)
            gameScreenView.startAdCountdown()
        }
    }

    override fun onRebuy() {
        presenter!!.onNeedMoreChips()
    }

    override fun showAction(
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason, money: Long
    ) {
        // The tag lookup stops a second reward dialog from stacking on top of one already showing;
        // the other dialog methods below use the same guard with their own tags.
        if (childFragmentManager.findFragmentByTag("REWARD") == null) {
            TallaRenDialog.FACTORY.create(source, reason, money)
                .show(childFragmentManager, "REWARD")
        }
    }

    override fun setCallAmount(money: Long) {
        if (childFragmentManager.findFragmentByTag("FREE_TOP_UP_CHIPS_DIALOG") == null) {
            MoneyDialogFragment.newInstance(money).show(childFragmentManager, "FREE_TOP_UP_CHIPS_DIALOG")
        }
    }

    /**
     * Divides as Float, so the result is a fraction rather than a truncated integer. For example,
     * currentExp 250 with levelExp 1000 passes 0.25 along with diffExp.
     */
    override fun showWinner(
        levelInfo: LevelInfo,
        diffExp: Long
    ) {
        // Progress inside the current level as a fraction.
        gameScreenView.updateLevelProgress(
            levelInfo.level,
            levelInfo.currentExp.toFloat() / levelInfo.levelExp,
            diffExp
        )
    }

    override fun showLoading() {
        leaveDialogView.hide()
    }

    override fun showDialog(source: GameMode) {
        if (childFragmentManager.findFragmentByTag("SETTINGS_DIALOG_TAG") == null) {
            SettingsViewController.newInstance(source).show(childFragmentManager, "SETTINGS_DIALOG_TAG")
        }
    }

    /**
     * The view's runBlock wraps both steps, so the rebuy dialog is made visible before show() is
     * called.
     */
    override fun hideDialogs() {
        gameScreenView.runBlock {
            rebuyDialogView.visibility = View.VISIBLE
            rebuyDialogView.show()
        }
    }

    /**
     * Each offer component gets the fragment's shared eventSink together with the requested target
     * amount.
     */
    override fun createNeedMoreChipsOfferComponent(
        view: NeedMoreChipsOfferView,
        targetMoney: Long
    ): NeedMoreChipsOfferComponent {
        return component.needMoreChipsOfferComponent(NeedMoreChipsOfferFactory(view, eventSink, targetMoney))
    }

    /**
     * Stores the flag first so that refreshActionsEnabled sees the new value, combined with the
     * current started state.
     */
    override fun setButtonsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        refreshActionsEnabled()
    }

    override fun onDismiss() {
        presenter!!.onCloseScreen()
    }

    /**
     * Releases the game view before asking the activity to close the screen; the activity must
     * implement MasterScreenRouter.
     */
    override fun close() {
        LogBuffer.addEntry(TAG, "close: this = $this")
        gameScreenView.release()
        (activity as MasterScreenRouter).closeTalroTixScreen()
    }

    override fun showShop(
        source: ShopDialog.Source,
        launchMode: ShopDialog.LaunchMode
    ) {
        if (childFragmentManager.findFragmentByTag("SHOP") == null) {
            ShopDialog.newInstance(source, launchMode).show(childFragmentManager, "SHOP")
        }
    }

    override fun updateBet(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.callSeat(seatIndex, restMoney, investedMoney)
    }

    override fun updateStack(seatIndex: Int, restMoney: Long, investedMoney: Long) {
        gameScreenView.betSeat(seatIndex, restMoney, investedMoney)
    }

    override fun setFoldEnabled(enable: Boolean) {
        gameScreenView.setHintsEnabled(enable)
    }

    override fun setPots(seatIndexToMoney: Map<Int, Long>) {
        gameScreenView.resetStacks(seatIndexToMoney)
    }

    override fun setDealer(seatIndex: Int) {
        gameScreenView.setTurn(seatIndex)
    }

    override fun setCards(potResults: List<Map<Int, Long>>) {
        gameScreenView.showPotResults(potResults)
    }

    override fun setHands(indexOnRooToHand: Map<Int, HandDescriptor>) {
        gameScreenView.showHands(indexOnRooToHand)
    }

    override fun showPlayers(street: Street, cards: List<Card>) {
        gameScreenView.showStreetCards(street, cards)
    }

    override fun showRebuy() {
        leaveDialogView.show()
    }

    override fun showChat(actionsPlate: ActionsPlate) {
        gameScreenView.setActionsPlate(actionsPlate)
    }

    override fun createBoostPresenter(view: SummaryView): SummaryComponent {
        return component.createBoostPresenter(SummaryFactory(view))
    }

    /**
     * Shows the grouped, formatted amount as a long toast; context!! throws if the fragment is not
     * attached.
     */
    override fun setPotValue(money: Long) {
        Toast.makeText(
            context!!,
            AmountFormatter.formatGroupedInContext(money, context!!),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun setPlayerNames(seatIndexToCards: Map<Int, List<Card>>) {
        gameScreenView.dealCards(seatIndexToCards)
    }

    override fun setSeatCount(seatIndex: Int) {
        gameScreenView.foldCards(seatIndex)
    }

    /**
     * Opens the need-more-chips offer only once; the offer later asks
     * createNeedMoreChipsOfferComponent for its dependencies.
     */
    override fun setMinBet(targetMoney: Long) {
        if (childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG") == null) {
            NeedMoreChipsOfferFragment.create(targetMoney)
                .show(childFragmentManager, "NEED_MORE_CHIPS_OFFER_DIALOG")
        }
    }

    override fun createComponent(view: SettingsView): HeroProfilePresenter {
        return component.createHeroProfilePresenter(HeroProfileFactory(view))
    }

    override fun showLeaveDialog() {
        gameScreenView.clearActionsPlate()
    }

    override fun showBlind(challenge: ChallengesManager.Challenge, rewardMoney: Long) {
        gameScreenView.showChallengeBillboard(challenge, rewardMoney)
    }

    override fun createShopPresenter(
        view: ShopView, source: ShopDialog.Source,
        launchMode: ShopDialog.LaunchMode
    ): ShopDialogComponent {
        return component.createShopPresenter(ShopPresenterFactory(view, source, launchMode))
    }

    override fun setBlindLevel(seatIndex: Int) {
        gameScreenView.setDealer(seatIndex)
    }

    override fun setBoosts(boosts: List<Boost>) {
        gameScreenView.setBoosts(boosts)
    }

    override fun setGroupEntries(entries: List<GroupEntry>) {
        gameScreenView.setGroupEntries(entries)
    }

    override fun setHeroHandDescription(description: HeroHandDescription) {
        gameScreenView.setHeroHandDescription(description)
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

    /**
     * The summary dialog takes no arguments; it obtains its presenter through
     * createBoostPresenter.
     */
    override fun showTable() {
        if (childFragmentManager.findFragmentByTag("SUMMARY_DIALOG") == null) {
            val dialog = SummaryDialogFragment()
            dialog.show(childFragmentManager, "SUMMARY_DIALOG")
        }
    }

    override fun setSeatStatus(seatIndexToMoney: Map<Int, Long>) {
        gameScreenView.updateSeatMoney(seatIndexToMoney)
    }

    override fun setSeatTimer(level: Int, money: Long) {
        gameScreenView.showLevelUp(level, money)
    }

    override fun createRewardedVideoComponent(
        view: TallaRenView,
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason, money: Long
    ): RewardPresenter {
        return component.createVideoPresenter(
            TallaRenDialogModule(
                view,
                source,
                reason,
                money
            )
        )
    }

    override fun setSeatPosition(seatIndex: Int) {
        gameScreenView.checkSeat(seatIndex)
    }

    /**
     * Copies the screen info field by field into the table description the view binds to. Only the
     * cash descriptor is converted, through ResultMapper; the money and gold values pass through
     * unchanged.
     */
    override fun setRemoteConfig(screenDescriptor: TalroTixInfo) {
        gameScreenView.bindTable(
            CashGameRemoteConfig(
                screenDescriptor.room,
                screenDescriptor.level,
                screenDescriptor.progress,
                screenDescriptor.actionsPlate,
                ResultMapper.fromCashDescriptor(screenDescriptor.descriptor),
                screenDescriptor.restMoney,
                screenDescriptor.restGold
            )
        )
    }

    override fun setSeatMoney(knockoutCount: Int, money: Long) {
        gameScreenView.showKnockout(knockoutCount, money)
    }

    /**
     * This and the other lifecycle overrides that only log write to LogBuffer; onViewCreated dumps
     * that buffer when its state check fails.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogBuffer.addEntry(TAG, "onActivityCreated: this = $this, savedInstanceState = $savedInstanceState")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        LogBuffer.addEntry(TAG, "onAttach: this = $this")
        super.onAttach(context)
    }

    override fun onBackClick() {
        presenter!!.onBackClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogBuffer.addEntry(TAG, "onCreate: this = $this, savedInstanceState = $savedInstanceState")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogBuffer.addEntry(TAG, "onCreateView: this = $this, savedInstanceState = $savedInstanceState")
        return inflater.inflate(R.layout.screen_cash_game, container, false)
    }

    override fun onDestroy() {
        LogBuffer.addEntry(TAG, "onDestroy: this = $this")
        super.onDestroy()
    }

    /**
     * The null check covers the case where the view is destroyed before onViewCreated reached
     * createPresenter.
     */
    override fun onDestroyView() {
        LogBuffer.addEntry(TAG, "onDestroyView: this = $this")
        super.onDestroyView()
        if (presenter != null) {
            presenter!!.releaseTable()
        }
    }

    override fun onDetach() {
        LogBuffer.addEntry(TAG, "onDetach: this = $this")
        super.onDetach()
    }

    override fun onPause() {
        LogBuffer.addEntry(TAG, "onPause: this = $this")
        super.onPause()
    }

    /**
     * Tells the presenter each time the screen comes back to the foreground; this needs
     * onViewCreated to have created the presenter.
     */
    override fun onResume() {
        LogBuffer.addEntry(TAG, "onResume: this = $this")
        super.onResume()
        presenter!!.onHeroTurnIdle()
    }

    /**
     * Sets started before refreshing, so the sound flag now follows actionsEnabled, and only then
     * notifies the presenter.
     */
    override fun onStart() {
        LogBuffer.addEntry(TAG, "onStart: this = $this")
        super.onStart()
        started = true
        refreshActionsEnabled()
        presenter!!.onPurchaseStart()
    }

    /**
     * Clears started first, so the sound flag is forced to false before the presenter is told.
     */
    override fun onStop() {
        LogBuffer.addEntry(TAG, "onStop: this = $this")
        super.onStop()
        started = false
        refreshActionsEnabled()
        presenter!!.onPurchaseEnd()
    }

    /**
     * Builds the whole screen; the order matters because the listeners below call the presenter,
     * which is assigned only at the end.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogBuffer.addEntry(TAG, "onViewCreated: this = $this, savedInstanceState = $savedInstanceState")
        // A restored instance state is rejected: check throws IllegalStateException whose message
        // is the dumped log buffer.
        check(savedInstanceState == null) { LogBuffer.dumpLogs().toString() }
        super.onViewCreated(view, savedInstanceState)
        val factory: CashScreenComponentFactory
        // A parent fragment takes priority as the component source; otherwise the activity is
        // used. Either one must implement CashScreenComponentFactory or the cast throws.
        factory = if (parentFragment != null) {
            parentFragment as CashScreenComponentFactory
        } else {
            activity as CashScreenComponentFactory
        }
        // The component receives this fragment as its view, the shared event registry and the
        // descriptor from the arguments.
        component = factory.createComponent(this, eventSink, cashDescriptor)
        gameScreenView = view.findViewById(R.id.gameScreenView)
        rebuyDialogView = view.findViewById(R.id.rebuy_dialog)
        rebuyDialogView.setListener(this)
        // Each callback from the game view is forwarded to one presenter method; these are only
        // safe after presenter has been assigned.
        gameScreenView.setListener(object : CashGameScreenView.Listener {
            override fun onAction(move: Action) {
                presenter!!.onMove(move)
            }

            override fun onTimeout() {
                presenter!!.onTopUpRequested()
            }

            override fun onNewHand() {
                presenter!!.onStop()
            }

            override fun onExit() {
                presenter!!.onDestroyView()
            }

            override fun onBoostSelected(boost: Boost) {
                presenter!!.onBoostUsed(boost)
            }

            override fun onResetStacks() {
                presenter!!.onResume()
            }

            override fun onShortcutBoost(boost: Boost) {
                presenter!!.onBoostUsedFromStock(boost)
            }

            override fun onTap() {
                presenter!!.onRebuyClick()
            }

            override fun onTopUp() {
                presenter!!.onGoldShopClick()
            }

            override fun onMenu() {
                presenter!!.onChipsShopClick()
            }

            override fun onRebuy() {
                presenter!!.onSitOutClick()
            }
        })
        // The leave dialog maps confirm to onRebuyAccepted, and both dismiss and cancel to
        // onRebuyRejected.
        leaveDialogView = view.findViewById(R.id.leave_dialog)
        leaveDialogView.setListener(object : LeaveCashDialogView.CashLeaveListener {
            override fun onConfirm() {
                onRebuyAccepted()
            }

            override fun onDismiss() {
                onRebuyRejected()
            }

            override fun onCancel() {
                onRebuyRejected()
            }
        })
        view.findViewById<Button>(R.id.security_button)
            .setOnClickListener { presenter!!.onAdSaleClick() }
        // Created last, so every view and listener already exists when the presenter first calls
        // back into this fragment.
        presenter = component.createPresenter()
    }

    companion object {
        private const val TAG = "TalroTixScreenFragment"
        private const val DESCRIPTOR_KEY = "DESCRIPTOR_KEY"
        /**
         * The descriptor is stored with putSerializable under DESCRIPTOR_KEY, which is the key the
         * cashDescriptor getter reads.
         */
        fun newInstance(cashDescriptor: CashDescriptor): TalroTixScreenFragment {
            LogBuffer.addEntry(TAG, "createInstance: cashDescriptor = $cashDescriptor")
            val fragment = TalroTixScreenFragment()
            val args = Bundle()
            args.putSerializable(DESCRIPTOR_KEY, cashDescriptor)
            fragment.arguments = args
            return fragment
        }
    }
}
