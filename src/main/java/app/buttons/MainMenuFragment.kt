/*
 * Drives the main menu screen. onViewCreated binds the layout's views, sends their clicks to a
 * presenter and then asks a component for this fragment's dependencies; the presenter then calls
 * back through the view methods to update balances, badges and buttons. The component is taken
 * from the parent fragment, or from the activity when there is no parent fragment. The same
 * component is also used to build the dependencies of each child dialog, from a module that holds
 * that dialog's view and arguments. Each dialog is shown in the child fragment manager under a
 * fixed tag, and only when no fragment with that tag is already there.
 */
package app.buttons

import com.dorvato.poker.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.abtest.SplitTestManager
import app.avatar.AvatarItem
import app.avatar.AvatarPick
import tallaren.TallaRenDialog
import tallaren.TallaRenView
import app.chips2.TallaRenDialogModule
import app.chips2.RewardPresenter
import app.chips2.RewardView
import app.debug.LogBuffer
import app.prize.CashDescriptor
import app.prize.SngDescriptor
import app.di2.LobbyComponent as MainMenuComponent
import app.jackpot.LuckyWheelView
import app.jackpot.WheelDialogFragment
import app.listeners.ListenerRegistry
import app.luckywheel.LuckyWheelComponent
import app.luckywheel.LuckyWheelComponentFactory
import app.luckywheel.LuckyWheelFactory
import app.mainmenu.MainMenuComponentFactory
import app.offer.needmorechips.NeedMoreChipsOfferComponent
import app.offer.needmorechips.NeedMoreChipsOfferComponentFactory
import app.offer.needmorechips.NeedMoreChipsOfferFactory
import rewardedvideo.GoldRewardPresenter
import rewardedvideo.GoldRewardView
import rewardedvideo.RewardedVideoModelFactory
import app.sale.ShopView
import app.settings.SettingsComponent
import app.settings.SettingsModule as SettingsFactory
import gamemode.GameMode
import app.settings.view.SettingsView
import settings.SettingsComponentFactory
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.ShopPresenterFactory
import app.simplerate.SimpleRateDialog
import app.simplerate.SimpleRateDialogComponentFactory
import app.rate.SimpleRateDialogModule as SimpleRateFactory
import app.rate.SimpleRateDialogComponent
import app.simplerate.SimpleRateView
import app.soldevan.SoldeVanPresenter
import presenter.StakesSelectPresenter
import app.di4.SummaryComponent
import app.di.SummaryComponentFactory
import statistics.SummaryDialogFragment
import app.di4.SummaryModule as SummaryFactory
import statistics.SummaryView
import masterscreenrouting.MasterScreenRouter
import app.ui.navigation.OnBackClickListener
import ui.needmorechips.NeedMoreChipsOfferFragment
import ui.needmorechips.NeedMoreChipsOfferView
import app.ui2.AmountFormatter
import app.wheel.WheelHintStore
import binding.GoldRewardedVideoDialog
import binding.GoldRewardedVideoView
import com.dorvato.poker.anotherclean.common.presentation.view.GoldBalanceView
import com.dorvato.poker.anotherclean.common.presentation.view.MoneyBalanceView
import com.dorvato.poker.anotherclean.common.view.Hint
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController
import com.dorvato.poker.presentation.mainmenu.sngselectdialog.view.SoldeVanDialogView
import com.dorvato.poker.presentation.mainmenu.stakesdialog.view.StakesSelectContract
import com.dorvato.poker.presentation.mainmenu.stakesdialog.view.StakesSelectDialogView
import com.dorvato.poker.presentation.mainmenu.view.MainMenuLevelView
import com.dorvato.poker.presentation.shop.view.ShopDialog
import com.dorvato.poker.presentation.util.views.CircleImageView
import presentation.mainmenu.MainMenuPresenter

/**
 * Besides being the screen's view, the fragment acts as a component factory for its child dialogs,
 * so each dialog can get its dependencies from the component held in this fragment.
 */
class MainMenuFragment :
    Fragment(),
    LobbyView,
    OnBackClickListener,
    SngListAdapter.SelectionListener,
    SettingsComponentFactory,
    LuckyWheelComponentFactory,
    RewardView,
    GoldRewardView,
    ShopDialogComponentFactory ,
    SimpleRateDialogComponentFactory,
    SummaryComponentFactory,
    NeedMoreChipsOfferComponentFactory {

    /**
     * All lateinit view fields are bound in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var avatarImage: CircleImageView
    private lateinit var profileIconImage: CircleImageView
    private lateinit var moneyBalanceView: MoneyBalanceView
    private lateinit var goldBalanceView: GoldBalanceView
    private lateinit var levelView: MainMenuLevelView
    /**
     * Wraps three layout views and decides whether the free-chips ad button is shown as available.
     */
    private lateinit var freeChipsBillboardController: AnimatedButtonsController
    private lateinit var goldRewardVideoMark: View
    private lateinit var goldRewardedVideoButton: View
    private lateinit var shareMark : View

    private lateinit var tournamentItems: SngListAdapter
    private lateinit var selectDialog: StakesSelectDialogView
    private lateinit var soldeVanDialog: SoldeVanDialogView

    private lateinit var markWheelText: TextView
    private lateinit var wheelHint: Hint

    /**
     * The free-chips flag and time are set independently by the presenter. The billboard is
     * available only when the flag is true and the time has been reached.
     */
    private var freeChipsEnabled: Boolean = false
    private var freeChipsTime: Long = 0

    /**
     * Same pair of rules for the gold rewarded-video button, checked in updateGoldRewardVideo.
     */
    private var goldRewardEnabled: Boolean = false
    private var goldRewardTime: Long = 0

    /**
     * Public lateinit; this class never reads it.
     */
    lateinit var statsTracker: WheelHintStore

    /**
     * Nothing in this class assigns it directly, but onStart, onStop, onResume, onDestroy and
     * every click handler call it, so it must be set before any of them run.
     */
    lateinit var presenter: MainMenuPresenter
    /**
     * Set in onViewCreated and used by every create* factory method below.
     */
    private lateinit var component: MainMenuComponent

    /**
     * The same registry instance is passed both to the screen component and to every
     * need-more-chips offer module, so they share one set of listeners.
     */
    private val moneyFlow = ListenerRegistry()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.main_menu_fragment, container, false)
    }

    override fun onDestroy() {
        LogBuffer.addEntry(TAG, "onDestroy: ")
        super.onDestroy()
        // Both calls rely on fields set in onViewCreated and on the injected presenter.
        freeChipsBillboardController.reset()
        presenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified only after the framework callback has finished, and the same
        // order holds in onStart and onStop.
        presenter.onResume()
    }

    override fun onStart() {
        LogBuffer.addEntry(TAG, "onStart: ")
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        LogBuffer.addEntry(TAG, "onStop: ")
        super.onStop()
        presenter.onStop()
    }

    /**
     * The cast requires the host activity to be a MasterScreenActivity; any other host throws
     * ClassCastException.
     */
    override fun hideAllDialogs() {
        (requireActivity() as MasterScreenActivity).clearDialogs()
    }

    override fun showBanner(avatar: AvatarPick) {
        // Only AvatarItem is handled. Any other AvatarPick leaves both images unchanged, and both
        // avatar views always get the same image.
        when (avatar) {
            is AvatarItem -> {
                avatarImage.setAvatar(avatar.image)
                profileIconImage.setAvatar(avatar.image)
            }
        }
    }

    /**
     * Reuses the dialog view already embedded in the layout: it makes the view visible, attaches
     * the presenter and returns the same view as the dialog.
     */
    override fun createSoldeVanDialog(
        presenter: SoldeVanPresenter,
    ): SoldeVanDialogView {
        soldeVanDialog.visibility = View.VISIBLE
        soldeVanDialog.attachPresenter(presenter)
        return soldeVanDialog
    }

    /**
     * Navigation goes through the activity, which must implement MasterScreenRouter.
     */
    override fun showTableInfo(descriptor: SngDescriptor) {
        (activity as MasterScreenRouter).showSngGameScreen(descriptor)
    }

    /**
     * The flag is stored as the free-chips availability flag, and the billboard is recomputed
     * right away.
     */
    override fun setSoundEnabled(enabled: Boolean) {
        freeChipsEnabled = enabled
        updateFreeChipsBillboard()
    }

    /**
     * The value is a wall-clock threshold in milliseconds. The billboard becomes available once
     * System.currentTimeMillis() reaches it, but only when it is recomputed.
     */
    override fun showChips(time: Long) {
        freeChipsTime = time
        updateFreeChipsBillboard()
    }

    /**
     * Shows the wheel dialog. The tag lookup keeps repeated calls from stacking a second copy
     * while one is still attached.
     */
    override fun hideDialogs() {
        if (childFragmentManager.findFragmentByTag(
                WHEEL_DIALOG_TAG
            ) == null
        ) {
            WheelDialogFragment.newInstance().show(childFragmentManager, WHEEL_DIALOG_TAG)
        }
    }

    override fun showGoldRewardedVideo(gold: Long, source: GoldRewardedVideoDialog.Source) {
        if (childFragmentManager.findFragmentByTag(
                GOLD_REWARDED_VIDEO_DIALOG_TAG
            ) == null
        ) {
            GoldRewardedVideoDialog.newInstance(gold, source)
                .show(childFragmentManager, GOLD_REWARDED_VIDEO_DIALOG_TAG)
        }
    }

    /**
     * Replaces the tournament list with the given descriptors through the adapter built in
     * onViewCreated.
     */
    override fun showItems(sngDescriptors: List<SngDescriptor>) {
        tournamentItems.populate(sngDescriptors)
    }

    /**
     * The flag is stored as the gold rewarded-video availability flag, and the button is
     * recomputed right away.
     */
    override fun setVibrationEnabled(enabled: Boolean) {
        goldRewardEnabled = enabled
        updateGoldRewardVideo()
    }

    override fun updateGold(gold: Long) {
        goldBalanceView.setValue(gold)
    }

    override fun createMainMenuComponent(view: LuckyWheelView): LuckyWheelComponent {
        return component.luckyWheel(LuckyWheelFactory(view))
    }

    override fun createNeedMoreChipsOfferComponent(
        view: NeedMoreChipsOfferView,
        targetMoney: Long,
    ): NeedMoreChipsOfferComponent {
        // Passing moneyFlow links the offer to the same listener registry the screen component was
        // created with.
        return component.needMoreChipsOffer(
            NeedMoreChipsOfferFactory(
                view,
                moneyFlow,
                targetMoney
            )
        )
    }

    override fun createGoldRewardedVideoComponent(view: GoldRewardedVideoView, gold: Long): GoldRewardPresenter {
        return component.rewardedVideo(
            RewardedVideoModelFactory(
                view,
                gold
            )
        )
    }

    /**
     * Shows or hides the hint widget bound in onViewCreated.
     */
    override fun setMusicEnabled(enable: Boolean) {
        if (enable) {
            wheelHint.show()
        } else {
            wheelHint.hide()
        }
    }

    /**
     * The value is stored as the gold rewarded-video threshold, in milliseconds since the epoch.
     */
    override fun updateChips(time: Long) {
        goldRewardTime = time
        updateGoldRewardVideo()
    }

    override fun animateProgress(level: Int, progress: Float) {
        levelView.showLevel(level, progress)
    }

    override fun showLoading() {
        // Hides the embedded stakes dialog view that createStakesDialog made visible.
        selectDialog.hide()
    }

    /**
     * Also routes through the activity as a MasterScreenRouter.
     */
    override fun showNotification(descriptor: CashDescriptor) {
        (activity as MasterScreenRouter).showTalroTixScreen(descriptor)
    }

    override fun createSimpleRateDialogComponent(view: SimpleRateView): SimpleRateDialogComponent {
        return component.simpleRate(
            SimpleRateFactory(view)
        )
    }

    override fun close() {
        (activity as MasterScreenRouter).closeApp()
    }

    override fun showShopItem(source: ShopDialog.Source, launchMode: ShopDialog.LaunchMode) {
        if (childFragmentManager.findFragmentByTag(MONEY_SHOP_DIALOG_TAG) == null) {
            ShopDialog.newInstance(source, launchMode)
                .show(childFragmentManager, MONEY_SHOP_DIALOG_TAG)
        }
    }

    /**
     * Returns the activity instead of a nullable context, so any call made while the fragment is
     * detached throws IllegalStateException. The Toast calls below read context through this
     * override.
     */
    override fun getContext(): Context = requireActivity()

    /**
     * Zero hides the badge but keeps its space (INVISIBLE). 1 to 99 show as digits, and larger
     * counts show "!". For example, 42 shows "42" and 150 shows "!". A negative count passes the
     * <= 99 test, so -3 shows "-3".
     */
    override fun showBadge(count: Int) {
        if (count != 0) {
            markWheelText.text = if (count <= 99) count.toString() else "!"
            markWheelText.visibility = View.VISIBLE
        } else {
            markWheelText.visibility = View.INVISIBLE
        }
    }

    /**
     * Writes the value into the money balance view.
     */
    override fun showLevel(money: Long) {
        moneyBalanceView.setValue(money)
    }

    /**
     * Hides the embedded SNG select dialog view revealed by createSoldeVanDialog.
     */
    override fun clearSelection() {
        soldeVanDialog.hideDialog()
    }

    override fun createBoostPresenter(view: SummaryView): SummaryComponent {
        return component.summary(SummaryFactory(view))
    }

    override fun showTimer(money: Long) {
        // Shows the amount as a long toast, grouped and formatted for the current context.
        Toast.makeText(context, AmountFormatter.formatGroupedInContext(money, context), Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the simple rate dialog once, guarded by its tag.
     */
    override fun refreshLayout() {
        if (childFragmentManager.findFragmentByTag(
                SIMPLE_RATE_DIALOG_TAG
            ) == null
        ) {
            SimpleRateDialog.newInstance()
                .show(childFragmentManager, SIMPLE_RATE_DIALOG_TAG)
        }
    }

    /**
     * The target amount is passed into the offer fragment. That fragment gets its component from
     * createNeedMoreChipsOfferComponent.
     */
    override fun showBalance(targetMoney: Long) {
        if (childFragmentManager.findFragmentByTag(
                NEED_MORE_CHIPS_OFFER_DIALOG_TAG
            ) == null
        ) {
            NeedMoreChipsOfferFragment.newInstance(targetMoney)
                .show(childFragmentManager, NEED_MORE_CHIPS_OFFER_DIALOG_TAG)
        }
    }

    override fun showTournamentEntry(
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason,
        money: Long,
    ) {
        // Shows the reward dialog with the same three arguments that createRewardedVideoComponent
        // later puts into its module.
        if (childFragmentManager.findFragmentByTag(REWARD_DIALOG_TAG) == null) {
            TallaRenDialog.newInstance(source, reason, money)
                .show(childFragmentManager, REWARD_DIALOG_TAG)
        }
    }

    /**
     * The order matters. Views are bound first so the two update calls and the listeners have
     * targets. The component is built and injected before the method returns, so no click can
     * reach an unset presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        avatarImage = view.findViewById(R.id.avatar_image)
        profileIconImage = view.findViewById(R.id.profile_avatar_image)
        moneyBalanceView = view.findViewById(R.id.money_balance)
        goldBalanceView = view.findViewById(R.id.gold_balance)
        levelView = view.findViewById(R.id.main_menu_level)

        val magicStickButton = view.findViewById<View>(R.id.magic_stick_placeholder)
        val freeChipsDelayImage = view.findViewById<View>(R.id.freeChipsDelayImage)
        val freeChipsVideoImage = view.findViewById<View>(R.id.freeChipsVideoImage)
        freeChipsBillboardController =
            AnimatedButtonsController(magicStickButton, freeChipsDelayImage, freeChipsVideoImage)

        goldRewardVideoMark = view.findViewById(R.id.gold_reward_video_mark)
        goldRewardedVideoButton = view.findViewById(R.id.gold_rewarded_video_button_container)
        shareMark = view.findViewById(R.id.share_mark)

        selectDialog = view.findViewById(R.id.tournaments_dialog_view)
        soldeVanDialog = view.findViewById(R.id.sng_select_dialog_view)

        markWheelText = view.findViewById(R.id.gifts_counter_text)

        wheelHint = view.findViewById(R.id.hint_widget)

        wheelHint.setListener(object : Hint.DismissListener {
            override fun onDismiss() {
                wheelHint.hide()
            }
        })

        // Applied here with the field defaults (both flags false, both times 0), so the billboard
        // starts unavailable and the gold button starts GONE until the presenter reports
        // otherwise.
        updateFreeChipsBillboard()
        updateGoldRewardVideo()

        view.findViewById<View>(R.id.store_button).setOnClickListener { openMoneyShop() }
        view.findViewById<View>(R.id.avatar_sector).setOnClickListener { presenter.onAvatarClick() }
        view.findViewById<View>(R.id.achievements_button).setOnClickListener { openStats() }
        moneyBalanceView.setOnClickListener { presenter.onMoneyBalanceClick() }
        goldBalanceView.setOnClickListener { presenter.onGoldBalanceClick() }
        view.findViewById<View>(R.id.share_mark_container).setOnClickListener { hideShareMark() }
        view.findViewById<View>(R.id.sngs_button).setOnClickListener { openTournaments() }
        freeChipsBillboardController.addListener(object :
            AnimatedButtonsController.ButtonListener {
            // An offerwall click does nothing; only the ad click claims free chips.
            override fun onOfferwallClick() {
            }

            override fun onAdClick() {
                claimFreeChips()
            }
        })
        goldRewardedVideoButton.setOnClickListener { onGoldRewardVideoClick() }
        view.findViewById<View>(R.id.settings_button).setOnClickListener { openSettings() }
        view.findViewById<View>(R.id.sound_button).setOnClickListener { presenter.onSoundClick() }
        view.findViewById<View>(R.id.mini_wheel_icon).setOnClickListener { openWheel() }
        view.findViewById<View>(R.id.mini_quests_icon)
            .setOnClickListener { presenter.onSecondaryClick() }
        view.findViewById<View>(R.id.sound_icon) .setOnClickListener { presenter.onSoundClick() }
        view.findViewById<Button>(R.id.stats_button) .setOnClickListener { presenter.onInfoClick() }

        // Container into which the adapter puts the SNG list items.
        val lobbyContainer: ViewGroup = view.findViewById(R.id.junk)

        tournamentItems = SngListAdapter(lobbyContainer, this)

        // A parent fragment takes priority. Whichever host is used must implement
        // MainMenuComponentFactory, or the cast throws.
        val componentFactory: MainMenuComponentFactory = if (parentFragment != null) {
            parentFragment!! as MainMenuComponentFactory
        } else {
            activity!! as MainMenuComponentFactory
        }

        // moneyFlow is passed here and again to each need-more-chips module, so both use one
        // registry.
        component = componentFactory.createComponent(this, moneyFlow)
        component.inject(this)

        // Hidden after injection regardless of later updateGold calls, which still update its
        // value.
        goldBalanceView.visibility = View.GONE

        // Both the CONTROL group and users outside the test hide the profile icon and make the
        // sound icon inert.
        if (SplitTestManager.getInstance().getVariant("PROFILE_TEST_NAME") == "CONTROL" ||
            SplitTestManager.getInstance().getVariant("PROFILE_TEST_NAME") == "NO_TEST_GROUP" ) {
            view.findViewById<View>(R.id.profile_icon).visibility = View.GONE
            // Removes the sound icon listener set above, and disables clicking on it.
            view.findViewById<View>(R.id.sound_icon).setOnClickListener(null)
            view.findViewById<View>(R.id.sound_icon).isClickable = false
        }
        // The split test swaps the mini wheel icon for the sound button
        if ( SplitTestManager.getInstance().getVariant("PROFILE_BUTTON_138_TEST_NAME") == "ENABLED" ) {
            view.findViewById<View>(R.id.mini_wheel_icon).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.sound_button).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.mini_wheel_icon).visibility = View.VISIBLE
            view.findViewById<View>(R.id.sound_button).visibility = View.INVISIBLE
        }
    }

    override fun createComponent(view: SettingsView): SettingsComponent {
        return component.settings(SettingsFactory(view))
    }

    /**
     * The source and launch mode given to showShopItem reach the shop presenter through this
     * module.
     */
    override fun createShopPresenter(
        view: ShopView,
        source: ShopDialog.Source,
        launchMode: ShopDialog.LaunchMode,
    ): ShopDialogComponent {
        return component.shop(ShopPresenterFactory(view, source, launchMode))
    }

    override fun showError() {
        // Shows a fixed error string as a long toast.
        Toast.makeText(context, R.string.label_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the summary dialog, at most once at a time.
     */
    override fun dismiss() {
        if (childFragmentManager.findFragmentByTag(
                SUMMARY_DIALOG_TAG
            ) == null
        ) {
            SummaryDialogFragment().show(childFragmentManager, SUMMARY_DIALOG_TAG)
        }
    }

    override fun resetScroll() {
    }

    override fun onBackClick() {
        presenter.onBackClick()
    }

    override fun onSelected(descriptor: SngDescriptor) {
        presenter.onSelected(descriptor)
    }

    /**
     * Opens the settings dialog in MAIN_MENU mode, guarded by its tag like the other dialogs.
     */
    override fun showEmptyState() {
        if (childFragmentManager.findFragmentByTag(SETTINGS_DIALOG_TAG) == null) {
            SettingsViewController.newInstance(GameMode.MAIN_MENU)
                .show(childFragmentManager, SETTINGS_DIALOG_TAG)
        }
    }

    override fun createRewardedVideoComponent(
        view: TallaRenView,
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason,
        money: Long,
    ): RewardPresenter {
        return component.tallaRen(
            TallaRenDialogModule(
                view,
                source,
                reason,
                money
            )
        )
    }

    /**
     * Like createSoldeVanDialog, this reveals the embedded view, hands it the presenter and
     * returns the view itself as the contract.
     */
    override fun createStakesDialog(
        selectPresenter: StakesSelectPresenter,
    ): StakesSelectContract {
        selectDialog.visibility = View.VISIBLE
        selectDialog.show(selectPresenter)
        return selectDialog
    }

    private fun openWheel() {
        presenter.onWheelClick()
    }

    private fun claimFreeChips() {
        presenter.onFreeChipsClick()
    }

    private fun onGoldRewardVideoClick() {
        // Only alpha is cleared. updateGoldRewardVideo changes visibility but never alpha, so the
        // mark stays transparent even when it becomes VISIBLE again.
        goldRewardVideoMark.alpha = 0f
        presenter.onGoldRewardVideoClick()
    }

    private fun openStats() {
        presenter.onStatsClick()
    }

    private fun openMoneyShop() {
        presenter.onMoneyShopClick()
    }

    private fun openTournaments() {
        presenter.onTournamentsClick()
    }

    private fun hideShareMark() {
        // INVISIBLE keeps the mark's layout space. The presenter is then told that the mark was
        // dismissed.
        shareMark.visibility = View.INVISIBLE
        presenter.onShareMarkHidden()
    }

    private fun openSettings() {
        presenter.onSettingsClick()
    }

    /**
     * Nothing here re-runs this method when the time passes. For example, with the flag true, a
     * time of 5000 and a current time of 4000, the billboard stays unavailable until the flag or
     * time is set again.
     */
    private fun updateFreeChipsBillboard() {
        val currentTime: Long = System.currentTimeMillis()
        if (freeChipsEnabled && freeChipsTime <= currentTime) {
            freeChipsBillboardController.setAdAvailable(true)
        } else {
            freeChipsBillboardController.setAdAvailable(false)
        }
    }

    /**
     * When unavailable, the button becomes GONE and gives up its space, while the mark only
     * becomes INVISIBLE. When available, both become VISIBLE.
     */
    private fun updateGoldRewardVideo() {
        if (goldRewardEnabled && goldRewardTime <= System.currentTimeMillis()) {
            goldRewardedVideoButton.visibility = View.VISIBLE
            goldRewardVideoMark.visibility = View.VISIBLE
        } else {
            goldRewardedVideoButton.visibility = View.GONE
            goldRewardVideoMark.visibility = View.INVISIBLE
        }
    }

    /**
     * The dialog tags are keys in the child fragment manager, and they prevent duplicate dialogs.
     * TAG labels the log entries.
     */
    private companion object {
        const val TAG : String = "MainMenuScreenFragment"
        const val WHEEL_DIALOG_TAG = "WHEEL_DIALOG"
        const val GOLD_REWARDED_VIDEO_DIALOG_TAG = "GOLD_REWARDED_VIDEO_DIALOG"
        const val MONEY_SHOP_DIALOG_TAG = "SHOP"
        const val SIMPLE_RATE_DIALOG_TAG = "SIMPLE_RATE_DIALOG"
        const val NEED_MORE_CHIPS_OFFER_DIALOG_TAG = "NEED_MORE_CHIPS_OFFER_DIALOG"
        const val REWARD_DIALOG_TAG = "REWARD"
        const val SUMMARY_DIALOG_TAG = "SUMMARY_DIALOG"
        const val SETTINGS_DIALOG_TAG = "SETTINGS_DIALOG_TAG"
    }
}
