/*
 * Shows the lucky wheel as a full-screen dialog and acts as the view that LuckyWheelPresenter
 * drives: the presenter pushes ticket counts, level progress, timers, money and offers into the
 * setters here. Clicks and WheelController spin callbacks go back to the presenter. The fragment
 * also serves as the factory for its child dialogs (shop, odds table, rewarded video), building
 * their components from its own LuckyWheelComponent. The lifecycle order matters. onCreateView
 * inflates the layout, builds the WheelController and wires the listeners. onViewCreated then
 * creates the component and injects the presenter. onStart sizes the window. Each child dialog is
 * tracked by a fragment tag, so a repeated request does not stack a second copy.
 */
package app.jackpot

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.di4.DialogFactory
import app.cytaza.di.CytaZaComponent
import app.di4.RewardedVideoPresenterFactory
import app.luckywheel.LuckyWheelComponent
import app.luckywheel.LuckyWheelComponentFactory
import app.luckywheel.oddstable.LuckyWheelOddsTableFragment
import app.luckywheel.oddstable.LuckyWheelScreen
import app.luckywheel.oddstable.di.LuckyWheelOddsTableComponent
import app.luckywheel.oddstable.di.LuckyWheelOddsTableModule
import app.luckywheel.presenter.LuckyWheelPresenter
import app.sale.ShopView
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.ShopPresenterFactory
import app.cytaza.CytaZaSource
import app.ui2.ImmersiveMode
import app.ui2.TimeFormatter
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.presentation.view.FullMoneyView
import com.dorvato.poker.anotherclean.common.view.Hint
import com.dorvato.poker.anotherclean.luckywheel.presentation.view.JackpotSpinIndicator
import com.dorvato.poker.anotherclean.luckywheel.presentation.view.WheelLevelView
import com.dorvato.poker.anotherclean.slots.view.SimpleMenuView
import com.dorvato.poker.di.luckywheeloddstable.LuckyWheelOddsTableComponentFactory
import com.dorvato.poker.presentation.shop.view.ShopDialog
import javax.inject.Inject
import cytaza.dialog.CytaZaRewardedVideoDialog
import cytaza.dialog.CytaZaRewardedVideoView
import spinwheel.SpinWheelContract

class WheelDialogFragment : DialogFragment(), LuckyWheelView, DialogFactory, LuckyWheelOddsTableComponentFactory,
    ShopDialogComponentFactory, WheelController.SpinListener {

    /**
     * Set in onViewCreated from the host's factory. The three child-component factory methods and
     * onDestroy read it, so none of them may run before onViewCreated.
     */
    private lateinit var component: LuckyWheelComponent

    /**
     * Owns the wheel layers and the spin button, and reports spin requests and prizes back through
     * the SpinListener methods below.
     */
    private lateinit var wheelController: WheelController

    private lateinit var ticketCountText: TextView
    private lateinit var moneyView: FullMoneyView
    private lateinit var jackpotSpinIndicator: JackpotSpinIndicator
    private lateinit var wheelLevelView: WheelLevelView
    private lateinit var restTimeText: TextView
    /**
     * Each purchase button is a container: its title and price TextViews are found by the same
     * child ids inside it, so the pack buttons share one item layout.
     */
    private lateinit var highPriceItemButton: View
    private lateinit var highPriceItemTitle: TextView
    private lateinit var highPriceItemPrice: TextView
    private lateinit var lowPriceItemButton: View
    private lateinit var lowPriceItemTitle: TextView
    private lateinit var lowPriceItemPrice: TextView
    private lateinit var spinPackAdItemButton: View
    private lateinit var spinPackAdItemTitle: TextView

    private lateinit var menuView: SimpleMenuView

    private lateinit var hint: Hint

    // The rewarded video dialog is only shown while the fragment is resumed
    private var isResumed = false

    @Inject
    lateinit var presenter: LuckyWheelPresenter

    override fun setTicketCount(availableSpinCount: Int) {
        ticketCountText.text = availableSpinCount.toString()
    }

    override fun setLevelProgress(alreadyDoneSpinCountOnLevel: Int) {
        // Animates toward the new count rather than jumping to it. The full bind happens in
        // setLevelData.
        wheelLevelView.animateProgress(alreadyDoneSpinCountOnLevel)
    }

    override fun setGarreLinTicketTimeLeft(restTime: Long) {
        // Formats the remaining time with TimeFormatter and passes "+1" as the first format
        // argument.
        restTimeText.text =
            getString(2131952597, "+1", TimeFormatter.format(restTime).toString())
    }

    override fun showGarreLinTicketTimer() {
        restTimeText.visibility = View.VISIBLE
    }

    override fun hideGarreLinTicketTimer() {
        restTimeText.visibility = View.INVISIBLE
    }

    /**
     * The same level goes to the indicator either way. animate chooses setLevel over initialize.
     */
    override fun setWheelPosition(nextSpinLevel: Int, animate: Boolean) {
        if (animate) {
            jackpotSpinIndicator.setLevel(nextSpinLevel)
        } else {
            jackpotSpinIndicator.initialize(nextSpinLevel)
        }
    }

    override fun showLevelUp(level: Int, totalSpinCountToFinishLevel: Int) {
        wheelLevelView.animateLevelUp(level, totalSpinCountToFinishLevel)
    }

    override fun setMoney(money: Long) {
        moneyView.setValue(money)
    }

    /**
     * The tag check keeps a second shop from opening, for example on a quick double tap of the
     * money view. The shop always opens in CHIPS mode, whatever the source.
     */
    override fun openShop(source: ShopDialog.Source) {
        if (childFragmentManager.findFragmentByTag("SHOP") == null) {
            ShopDialog.newInstance(source, ShopDialog.LaunchMode.CHIPS)
                .show(childFragmentManager, "SHOP")
        }
    }

    override fun showCytaZaOffer(source: CytaZaSource) {
        // While the fragment is paused the request is dropped, not queued. Showing a
        // DialogFragment after state is saved can throw IllegalStateException.
        if (isResumed) {
            if (childFragmentManager.findFragmentByTag("SPIN_TICKET_REWARDED_VIDEO_DIALOG") == null) {
                CytaZaRewardedVideoDialog.getInstance(source)
                    .show(childFragmentManager, "SPIN_TICKET_REWARDED_VIDEO_DIALOG")

            }
        }
    }

    override fun setHintEnabled(enable: Boolean) {
        if (enable) {
            hint.show()
        } else {
            hint.hide()
        }
    }

    override fun showOddsTable() {
        // Same single-instance guard as the shop, keyed by its own tag.
        if (childFragmentManager.findFragmentByTag("ODDS_TABLE_DIALOG") == null) {
            LuckyWheelOddsTableFragment.newInstance()
                .show(childFragmentManager, "ODDS_TABLE_DIALOG")
        }
    }

    override fun showOffers(
        highPricePurchaseItem: SpinPackPurchaseItem?,
        lowPricePurchaseItem: SpinPackPurchaseItem?,
        adItem: CytaZaPurchaseItem?
    ) {
        // Each slot is handled on its own. A null item sets GONE, so the row collapses instead of
        // leaving a gap. For an item with spinCount = 5 and price "0,99", the title is formatted
        // with "5" and the price text is set to "0,99" as given.
        if (highPricePurchaseItem != null) {
            highPriceItemButton.visibility = View.VISIBLE
            highPriceItemTitle.text =
                getString(2131952595, highPricePurchaseItem.spinCount.toString())
            highPriceItemPrice.text = highPricePurchaseItem.price
        } else {
            highPriceItemButton.visibility = View.GONE
        }

        if (lowPricePurchaseItem != null) {
            lowPriceItemButton.visibility = View.VISIBLE
            lowPriceItemTitle.text =
                getString(2131952595, lowPricePurchaseItem.spinCount.toString())
            lowPriceItemPrice.text = lowPricePurchaseItem.price
        } else {
            lowPriceItemButton.visibility = View.GONE
        }

        // The ad offer uses a different format string and has no price view.
        if (adItem != null) {
            spinPackAdItemButton.visibility = View.VISIBLE
            spinPackAdItemTitle.text =
                getString(2131952594, adItem.spinCount.toString())
        } else {
            spinPackAdItemButton.visibility = View.GONE
        }
    }


    override fun setSpinEnabled(ready: Boolean) {
    }

    override fun setButtonsEnabled(enable: Boolean) {
        // Off while the wheel turns, so no purchase or shop opens over a spin.
        highPriceItemButton.isEnabled = enable
        lowPriceItemButton.isEnabled = enable
        spinPackAdItemButton.isEnabled = enable
        moneyView.isEnabled = enable
    }

    /**
     * Wraps the odds-table screen in a module and builds a subcomponent of this fragment's
     * component.
     */
    override fun createLuckyWheelOddsTableComponent(view: LuckyWheelScreen): LuckyWheelOddsTableComponent {
        return component.oddsTableComponent(LuckyWheelOddsTableModule(view))
    }

    override fun create(
        view: CytaZaRewardedVideoView,
        source: CytaZaSource
    ): CytaZaComponent {
        // Only the view goes into the presenter factory for the rewarded-video subcomponent.
        return component.cytaZaComponent(RewardedVideoPresenterFactory(view))
    }

    override fun createShopPresenter(
        view: ShopView,
        source: ShopDialog.Source,
        launchMode: ShopDialog.LaunchMode
    ): ShopDialogComponent {
        // Hands the shop's view, source and launch mode to the shop subcomponent through
        // ShopPresenterFactory.
        return component.shopDialogComponent(ShopPresenterFactory(view, source, launchMode))
    }

    override fun onSpinRequested() {
        // WheelController callback. The presenter decides whether the spin goes ahead and starts
        // it through startSpinAnimation.
        presenter.onSpinRequested()
    }

    override fun onPrizeWon(prize: SpinWheelContract.SpinPrizeInfo) {
        // The prize is reported by the controller once the wheel stops, and the presenter applies
        // it.
        presenter.onPrizeWon(prize)
    }

    override fun onMoneyLoaded(money: Long) {
    }

    override fun close() {
        // Allowing state loss lets the presenter close the dialog even after onSaveInstanceState,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun setWheelData(wheelData: SpinWheelContract.WheelData) {
        // The controller renders the prize segments from this data.
        wheelController.setWheelData(wheelData)
    }

    override fun setLevelData(data: SpinWheelContract.WheelLevelData) {
        // Sets level, progress and target directly, with no animation, unlike setLevelProgress and
        // showLevelUp.
        wheelLevelView.bind(data.level, data.alreadyDoneSpinCountOnLevel, data.totalSpinCountToFinishLevel)
    }

    override fun startSpinAnimation() {
        wheelController.spin()
    }

    override fun stopSpinAnimation() {
        wheelController.cancelSpin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, so the inflated layout supplies the whole look.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The back key is routed to the presenter, the same as the close button, instead of
        // dismissing the dialog directly.
        return object : Dialog(requireContext(), 2132017444) {
            override fun onBackPressed() {
                presenter.onCloseClick()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so no container applies layout params. The full-screen size
        // is set on the window in onStart.
        val view = inflater.inflate(2131558849, null)

        val context = requireContext()

        // The controller gets every wheel layer plus the spin button and drives their animation
        // itself.
        wheelController = WheelController(
            context = context,
            usualWheelPointer = view.findViewById(R.id.wheel_pin),
            wheelPrizesView = view.findViewById(R.id.wheel_prize_container),
            jackpotWheelBorder = view.findViewById(R.id.wheel_glass),
            wheelContainer = view.findViewById(R.id.wheel),
            wheelBackground = view.findViewById(R.id.wheel_shadow),
            jackpotWheelPointer = view.findViewById(R.id.wheel_chips),
            usualWheelBorder = view.findViewById(R.id.wheel_front),
            jackpotWheelBackground = view.findViewById(R.id.wheel_win_lightning),
            spinButton = view.findViewById(R.id.wheel_action_button)
        )

        ticketCountText = view.findViewById(R.id.ticket_count)
        moneyView = view.findViewById(R.id.money_view)
        jackpotSpinIndicator = view.findViewById(R.id.spin_indicator)
        wheelLevelView = view.findViewById(R.id.wheel_level)
        restTimeText = view.findViewById(R.id.rest_time)
        highPriceItemButton = view.findViewById(R.id.spin_pack1_button)
        highPriceItemTitle = highPriceItemButton.findViewById(2131363593)
        highPriceItemPrice = highPriceItemButton.findViewById(2131363558)
        lowPriceItemButton = view.findViewById(R.id.spin_pack2_button)
        lowPriceItemTitle = lowPriceItemButton.findViewById(2131363593)
        lowPriceItemPrice = lowPriceItemButton.findViewById(2131363558)
        spinPackAdItemButton = view.findViewById(R.id.spin_ad_button)
        spinPackAdItemTitle = spinPackAdItemButton.findViewById(2131363593)
        hint = view.findViewById(R.id.hint_view)
        menuView = view.findViewById(R.id.menu_view)

        // All offers start hidden until showOffers supplies items.
        highPriceItemButton.visibility = View.GONE
        lowPriceItemButton.visibility = View.GONE
        spinPackAdItemButton.visibility = View.GONE

        highPriceItemButton.setOnClickListener { presenter.onHighPriceClick() }
        lowPriceItemButton.setOnClickListener { presenter.onLowPriceClick() }
        spinPackAdItemButton.setOnClickListener { presenter.onSpinPackAdClick() }

        moneyView.setOnClickListener { presenter.onMoneyClick() }

        view.findViewById<View>(R.id.wheel_info).setOnClickListener { presenter.onHelpClick() }
        // Tapping this view sends the spin request straight to the presenter, not through the
        // controller listener.
        view.findViewById<View>(2131362098).setOnClickListener {
            presenter.onSpinClick()
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener {
            presenter.onCloseClick()
        }
        view.findViewById<View>(R.id.settings_button).setOnClickListener {
            // The settings menu's confirm action closes the dialog through the presenter, like the
            // close button.
            menuView.show()
        }

        // Registers this fragment so the SpinListener methods receive spin requests and prizes.
        wheelController.setListener(this)
        menuView.setListener(object : SimpleMenuView.Listener {
            override fun onConfirm() {
                presenter.onCloseClick()
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told first, then the rewarded-video model held by the component is
        // released.
        presenter.onDestroy()
        component.cytaZaModel().release()
    }

    override fun onPause() {
        super.onPause()
        // Gates showCytaZaOffer so that no dialog is shown while paused.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after onCreateDialog. It is stretched to full screen here
        // and given custom window animations.
        dialog!!.window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog!!.window!!.setWindowAnimations(2132017465)
        // Immersive mode is applied to the dialog's own window, because it is separate from the
        // activity's window.
        ImmersiveMode.enableImmersiveMode(dialog!!.window!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The component factory comes from the parent fragment when nested, otherwise from the
        // activity. The cast throws if that host does not implement LuckyWheelComponentFactory.
        val componentFactory = if (parentFragment != null) {
            (parentFragment as LuckyWheelComponentFactory)
        } else {
            activity as LuckyWheelComponentFactory
        }
        // This fragment is passed as the LuckyWheelView the component provides to the presenter.
        // inject then fills the presenter field.
        component = componentFactory.createMainMenuComponent(this)
        component.inject(this)
    }

    companion object {
        /**
         * Takes no arguments, so there is no Bundle state to restore on recreation.
         */
        fun newInstance(): WheelDialogFragment = WheelDialogFragment()
    }
}
