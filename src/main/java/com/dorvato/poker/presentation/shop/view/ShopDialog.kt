/*
 * Runs a full-screen shop dialog with two tabs, one of chips packs and one of gold packs, and
 * serves as the passive view for ShopPresenter. onCreateView binds every widget and turns each
 * click into a presenter call. onViewCreated then asks the parent fragment, or else the host
 * activity, for a ShopDialogComponent built from the Source and LaunchMode arguments, and that
 * component injects the presenter. The presenter drives the screen back through the ShopView,
 * RewardView and GoldRewardView methods: it switches tabs, fills the package cards first without
 * and then with store prices, updates the balances and opens the reward dialogs. Lifecycle
 * callbacks pass resume and view destruction on to the same presenter.
 */
package com.dorvato.poker.presentation.shop.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.PurchaseRewardGold
import app.billing.FormattedPrice
import app.billing.PremiumProduct
import binding.GoldRewardedVideoDialog
import binding.GoldRewardedVideoView
import app.chips2.TallaRenDialogModule
import app.chips2.RewardPresenter
import app.chips2.RewardView
import tallaren.TallaRenDialog
import tallaren.TallaRenView
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.presentation.view.GoldBalanceView
import com.dorvato.poker.anotherclean.common.presentation.view.MoneyBalanceView
import app.purchase.PurchaseProcessing
import rewardedvideo.GoldRewardPresenter
import rewardedvideo.GoldRewardView
import rewardedvideo.RewardedVideoModelFactory
import app.sale.Border
import app.sale.BuyButton
import app.sale.ChipsPileStyle
import app.sale.PurchaseScreenState
import app.sale.ShopView
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.presenter.ShopPresenter
import app.ui2.AmountFormatter
import app.ui2.NumberFormatter
import app.ui2.enableImmersiveMode

/**
 * Implements three view interfaces, so ShopPresenter and both reward flows share one fragment and
 * one injected component; the reward dialogs it opens are child fragments held in
 * childFragmentManager.
 */
class ShopDialog : DialogFragment(), ShopView, RewardView, GoldRewardView {
    /**
     * Records where the dialog was opened from; newInstance stores it in the arguments Bundle and
     * onViewCreated passes it unchanged to createShopPresenter. It travels as a Serializable enum,
     * and Java enum serialization writes constants by name, so renaming a constant breaks
     * arguments restored from saved state.
     */
    enum class Source {
        MAIN_MENU_SHOP_BUTTON,
        MAIN_MENU_HELP_FOR_NO_MONEY,
        MAIN_MENU_NOT_ENOUGH_FOR_SELECTED_SNG,
        MAIN_MENU_NOT_ENOUGH_FOR_SELECTED_CASH,
        MAIN_MENU_NOT_ENOUGH_FOR_PLAY_NOW,
        MAIN_MENU_CLOSE_NEED_MORE_CHIPS_OFFER,
        GAME_CASH_SHOP_BUTTON,
        GAME_CASH_GET_CHIPS,
        GAME_CASH_CLOSE_NEED_MORE_CHIPS_OFFER,
        GAME_SNG_SHOP_BUTTON,
        GAME_SNG_NOT_ENOUGH_FOR_PLAY_AGAIN,
        GAME_SNG_CLOSE_NEED_MORE_CHIPS_OFFER,
        LUCKY_WHEEL_SHOP_BUTTON,
        SLOT_SHOP_BUTTON,
        SLOT_SPIN_BUTTON,
        SUMMARY,
        BACK_TO_MAIN_MENU,
        APP_LAUNCH
    }

    /**
     * Passed to createShopPresenter together with Source; this class never reads it to pick a tab
     * itself, and the visible tab changes only inside showChipsMode and showGoldMode.
     */
    enum class LaunchMode {
        CHIPS,
        GOLD
    }

    /**
     * Chips tab widgets; like every lateinit widget field here they are bound only in
     * onCreateView, so a view call that arrives before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var moneyBalanceView: MoneyBalanceView
    private lateinit var adFreeChipsButton: View
    private lateinit var removeAdsButton: View
    private lateinit var chipsItem1: ShopPackageItem
    private lateinit var chipsItem2: ShopPackageItem
    private lateinit var chipsItem3: ShopPackageItem
    private lateinit var chipsItem4: ShopPackageItem
    private lateinit var chipsItem5: ShopPackageItem
    private lateinit var chipsTitleView: View
    private lateinit var chipsModeBackgroundView: View

    /**
     * Tab switcher: its primary click goes to presenter.onPrimaryHeaderClicked and its secondary
     * click to onSecondaryHeaderClicked, while showChipsMode and showGoldMode put it into the
     * primary and secondary state respectively.
     */
    private lateinit var headerView: ShopHeaderView

    /**
     * Gold tab widgets, the counterpart of the chips group; goldTitleView is bound, but no method
     * here changes its visibility.
     */
    private lateinit var goldBalanceView: GoldBalanceView
    private lateinit var goldTitleView: View
    private lateinit var goldModeBackgroundView: View

    /**
     * containerFreeGoldItems is set to GONE by showChipsMode and is otherwise never changed here.
     */
    private lateinit var adFreeGoldButton: View
    private lateinit var goldItem1: ShopPackageItem
    private lateinit var goldItem2: ShopPackageItem
    private lateinit var goldItem3: ShopPackageItem
    private lateinit var goldItem4: ShopPackageItem
    private lateinit var goldItem5: ShopPackageItem
    private lateinit var containerFreeGoldItems: View

    /**
     * The two package grids; after either show method runs, exactly one of them is VISIBLE and the
     * other INVISIBLE.
     */
    private lateinit var chipsItemsContainer: View
    private lateinit var goldItemsContainer: View

    /**
     * Set in onViewCreated and read again later by createGoldRewardedVideoComponent and
     * createRewardedVideoComponent, so neither may run before the view is created.
     */
    private lateinit var component: ShopDialogComponent
    /**
     * The last flags from the presenter live in fields because fields outlive onDestroyView;
     * onCreateView reapplies adFreeChipsEnabled to the freshly inflated button.
     */
    private var adFreeChipsEnabled = false
    private var adFreeGoldEnabled = false

    /**
     * Both getters read the arguments Bundle again on every access. requireArguments throws
     * IllegalStateException if the fragment was built without arguments, so instances must come
     * from newInstance or create. A missing key yields null, and the non-null cast then throws.
     */
    private val launchMode get() = requireArguments().get(LAUNCH_MODE_ARGUMENT) as LaunchMode
    private val source get() = requireArguments().get(SOURCE_ARGUMENT) as Source

    /**
     * Public and lateinit so that component.inject can set it. It is usable only after
     * onViewCreated, and every listener reads it at click time instead of capturing it in
     * onCreateView, which runs earlier.
     */
    lateinit var presenter: ShopPresenter

    /**
     * Maps a description and an optional price into a card state, passing arguments by position in
     * PurchaseScreenState's constructor order. The price drives two complementary flags. With a
     * null price, as setProductItemStates passes, the third argument is false and the fifth true.
     * With price text from setProductPrices the two swap, and the string itself goes in fourth
     * position.
     */
    private fun createItemState(
        description: ItemDescription,
        price: String?
    ): PurchaseScreenState {
        return PurchaseScreenState(
            description.border,
            description.buyButton,
            price != null,
            price,
            price == null,
            description.saleLabelContent,
            description.oldMoney,
            description.title,
            description.money,
            description.gold,
            description.isNeedHighlightMoney,
            description.pile,
            description.isNeedGift,
            description.isNeedBestValueLabel,
            description.isNeedMostPopularLabel,
            description.buyButtonText
        )
    }

    /**
     * Builds the display data for one pack from fixed amounts and string resources. It calls
     * getString and requireContext, so it works only while the fragment is attached. It is
     * recomputed on every fill call rather than cached.
     */
    private fun createProductDescription(product: PremiumProduct): ItemDescription {
        // Any product other than the ten listed here reaches else and throws
        // IllegalStateException, so a new PremiumProduct needs its own branch before it can be
        // shown in a card.
        return when (product) {
            // Entry pack: it has neither a struck-out old amount nor a sale label, so it shows a
            // title string instead; its 300,000 amount goes through AmountFormatter with the
            // current context.
            PremiumProduct.CHIP_PACK_1 -> {
                ItemDescription(
                    border = Border.USUAL_CHIPS,
                    buyButton = BuyButton.USUAL,
                    oldMoney = null,
                    saleLabelContent = null,
                    title = getString(R.string.shop_chips_2),
                    money = AmountFormatter.formatGroupedInContext(300_000L, requireContext()),
                    gold = null,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.CHIPS_PILE_1,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // Sale packs pair an old amount with the new one, here 1,500,000 as oldMoney against
            // 2,000,000 as money, plus a sale label taken from a string resource; title stays
            // null.
            PremiumProduct.CHIP_PACK_2 -> {
                ItemDescription(
                    border = Border.USUAL_CHIPS,
                    buyButton = BuyButton.USUAL,
                    oldMoney = AmountFormatter.formatGroupedInContext(1_500_000L, requireContext()),
                    saleLabelContent = getString(R.string.shop_text_6),
                    title = null,
                    money = AmountFormatter.formatGroupedInContext(2_000_000L, requireContext()),
                    gold = null,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.CHIPS_PILE_2,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // One of two highlighted chips packs, the other being CHIP_PACK_5: it has a HIGHLIGHT
            // border, shows the gift and carries the most-popular label, with an old amount of
            // 10,000,000 against a new 15,000,000.
            PremiumProduct.CHIP_PACK_3 -> {
                ItemDescription(
                    border = Border.HIGHLIGHT,
                    buyButton = BuyButton.USUAL,
                    oldMoney = AmountFormatter.formatGroupedInContext(10_000_000L, requireContext()),
                    saleLabelContent = getString(R.string.shop_text_9),
                    title = null,
                    money = AmountFormatter.formatGroupedInContext(15_000_000L, requireContext()),
                    gold = null,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.CHIPS_PILE_3,
                    isNeedGift = true,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = true,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // Plain sale pack with an old amount of 20,000,000 against a new 75,000,000, no gift
            // and neither corner label.
            PremiumProduct.CHIP_PACK_4 -> {
                ItemDescription(
                    border = Border.USUAL_CHIPS,
                    buyButton = BuyButton.USUAL,
                    oldMoney = AmountFormatter.formatGroupedInContext(20_000_000L, requireContext()),
                    saleLabelContent = getString(R.string.shop_text_7),
                    title = null,
                    money = AmountFormatter.formatGroupedInContext(75_000_000L, requireContext()),
                    gold = null,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.CHIPS_PILE_4,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // Top chips pack with a HIGHLIGHT border, the gift and the best-value label, showing
            // an old amount of 50,000,000 against a new 400,000,000.
            PremiumProduct.CHIP_PACK_5 -> {
                ItemDescription(
                    border = Border.HIGHLIGHT,
                    buyButton = BuyButton.USUAL,
                    oldMoney = AmountFormatter.formatGroupedInContext(50_000_000L, requireContext()),
                    saleLabelContent = getString(R.string.shop_text_8),
                    title = null,
                    money = AmountFormatter.formatGroupedInContext(400_000_000L, requireContext()),
                    gold = null,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.CHIPS_PILE_5,
                    isNeedGift = true,
                    isNeedBestValueLabel = true,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }

            // Gold packs leave money null and fill gold instead. The gold count is not written
            // here but read from PurchaseProcessing.reward for the same product, and the cast
            // throws ClassCastException if that reward is not a PurchaseRewardGold. The later gold
            // branches format their old amounts with NumberFormatter rather than AmountFormatter.
            PremiumProduct.GOLD_PACK_1 -> {
                ItemDescription(
                    border = Border.USUAL_GOLD,
                    buyButton = BuyButton.USUAL,
                    oldMoney = null,
                    saleLabelContent = null,
                    title = getString(R.string.shop_chips_2),
                    money = null,
                    gold = (PurchaseProcessing
                        .reward(PremiumProduct.GOLD_PACK_1) as PurchaseRewardGold).gold,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.GOLD_PILE_1,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // Shows an old amount of 130 next to the gold count taken from the reward, and uses
            // the same sale-label resource as CHIP_PACK_2.
            PremiumProduct.GOLD_PACK_2 -> {
                ItemDescription(
                    border = Border.USUAL_GOLD,
                    buyButton = BuyButton.USUAL,
                    oldMoney = NumberFormatter.formatGroupedInContext(130L, requireContext()),
                    saleLabelContent = getString(R.string.shop_text_6),
                    title = null,
                    money = null,
                    gold = (PurchaseProcessing
                        .reward(PremiumProduct.GOLD_PACK_2) as PurchaseRewardGold).gold,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.GOLD_PILE_2,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // Highlighted and marked most popular like CHIP_PACK_3, but without the gift; its old
            // amount is 300.
            PremiumProduct.GOLD_PACK_3 -> {
                ItemDescription(
                    border = Border.HIGHLIGHT,
                    buyButton = BuyButton.USUAL,
                    oldMoney = NumberFormatter.formatGroupedInContext(300L, requireContext()),
                    saleLabelContent = getString(R.string.shop_text_9),
                    title = null,
                    money = null,
                    gold = (PurchaseProcessing
                        .reward(PremiumProduct.GOLD_PACK_3) as PurchaseRewardGold).gold,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.GOLD_PILE_3,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = true,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }

            // Unlike the resource-based labels above, this sale label is a literal string and so
            // bypasses the string resources; its old amount is 750.
            PremiumProduct.GOLD_PACK_4 -> {
                ItemDescription(
                    border = Border.USUAL_GOLD,
                    buyButton = BuyButton.USUAL,
                    oldMoney = NumberFormatter.formatGroupedInContext(750L, requireContext()),
                    saleLabelContent = "+100%",
                    title = null,
                    money = null,
                    gold = (PurchaseProcessing
                        .reward(PremiumProduct.GOLD_PACK_4) as PurchaseRewardGold).gold,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.GOLD_PILE_4,
                    isNeedGift = false,
                    isNeedBestValueLabel = false,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            // Highlighted best-value gold pack, again with a literal label and no gift; its old
            // amount is 1,500.
            PremiumProduct.GOLD_PACK_5 -> {
                ItemDescription(
                    border = Border.HIGHLIGHT,
                    buyButton = BuyButton.USUAL,
                    oldMoney = NumberFormatter.formatGroupedInContext(1_500L, requireContext()),
                    saleLabelContent = "+200%",
                    title = null,
                    money = null,
                    gold = (PurchaseProcessing
                        .reward(PremiumProduct.GOLD_PACK_5) as PurchaseRewardGold).gold,
                    isNeedHighlightMoney = false,
                    pile = ChipsPileStyle.GOLD_PILE_5,
                    isNeedGift = false,
                    isNeedBestValueLabel = true,
                    isNeedMostPopularLabel = false,
                    buyButtonText = getString(R.string.shop_buy)
                )
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Applies adFreeChipsEnabled using GONE, so a disabled button frees its layout space;
     * setAdFreeChipsEnabled and the end of onCreateView both call it.
     */
    private fun updateAdFreeChipsVisibility() {
        if (adFreeChipsEnabled) {
            adFreeChipsButton.visibility = View.VISIBLE
        } else {
            adFreeChipsButton.visibility = View.GONE
        }
    }

    private fun updateAdFreeGoldVisibility() {
        // The gold ad-free button keeps the visibility given by the layout.
    }

    /**
     * Stores the flag first so a later view recreation can restore it, then applies it at once;
     * adFreeChipsButton must already be bound when this runs.
     */
    override fun setAdFreeChipsEnabled(enabled: Boolean) {
        adFreeChipsEnabled = enabled
        updateAdFreeChipsVisibility()
    }

    override fun setAdFreeGoldEnabled(enabled: Boolean) {
        adFreeGoldEnabled = enabled
        updateAdFreeGoldVisibility()
    }

    /**
     * Opens the gold reward dialog as a child fragment under a fixed tag. If a fragment with that
     * tag is already in the child manager the call does nothing, so repeated requests do not stack
     * a second dialog.
     */
    override fun showGoldRewardDialog(gold: Long, source: GoldRewardedVideoDialog.Source) {
        if (childFragmentManager.findFragmentByTag(GOLD_REWARDED_VIDEO_DIALOG) == null) {
            val goldRewardedVideoDialog =
                GoldRewardedVideoDialog.FACTORY.create(gold, source)

            goldRewardedVideoDialog.show(
                childFragmentManager,
                GOLD_REWARDED_VIDEO_DIALOG
            )
        }
    }

    /**
     * Unlike the chips ad-free button, remove-ads visibility is not kept in a field. After a view
     * recreation the button shows whatever the layout sets until the presenter calls this method
     * or hideRemoveAdsButton again.
     */
    override fun showRemoveAdsButton() {
        removeAdsButton.visibility = View.VISIBLE
    }

    override fun hideRemoveAdsButton() {
        removeAdsButton.visibility = View.GONE
    }

    override fun setRestGold(gold: Long) {
        goldBalanceView.setValue(gold)
    }

    /**
     * Builds the presenter for a gold rewarded-video view through the shared component, wrapping
     * the view and the gold amount in a RewardedVideoModelFactory; it needs component, so it works
     * only after onViewCreated.
     */
    override fun createGoldRewardedVideoComponent(
        view: GoldRewardedVideoView,
        gold: Long
    ): GoldRewardPresenter {
        return component.createGoldRewardPresenter(RewardedVideoModelFactory(view, gold))
    }

    override fun setRestMoney(money: Long) {
        moneyBalanceView.setValue(money)
    }

    /**
     * dismissAllowingStateLoss does not throw when called after the host's state has been saved,
     * unlike dismiss, but then the dismissal can be lost if that saved state is later restored.
     */
    override fun close() = dismissAllowingStateLoss()

    /**
     * Follows the same pattern as the gold version: the view and its three parameters are wrapped
     * in a TallaRenDialogModule and handed to the component.
     */
    override fun createRewardedVideoComponent(
        view: TallaRenView,
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason,
        money: Long
    ): RewardPresenter {
        return component.createRewardPresenter(
            TallaRenDialogModule(
                view = view,
                source = source,
                reason = reason,
                money = money
            )
        )
    }

    /**
     * INVISIBLE keeps a view's layout space, while GONE removes it. The free-gold container is
     * hidden here as well, and the header shows, so the gold tab can be picked.
     */
    override fun showChipsMode() {
        // The primary header state goes with the chips tab; showGoldMode sets the secondary one.
        headerView.showPrimaryState()
        chipsItemsContainer.visibility = View.VISIBLE
        goldItemsContainer.visibility = View.INVISIBLE
        containerFreeGoldItems.visibility = View.GONE
        chipsModeBackgroundView.visibility = View.VISIBLE
        goldModeBackgroundView.visibility = View.INVISIBLE
        moneyBalanceView.visibility = View.VISIBLE
        headerView.visibility = View.VISIBLE
        chipsTitleView.visibility = View.VISIBLE
        goldBalanceView.visibility = View.INVISIBLE
    }

    /**
     * Fills all ten cards with no price, so each one is in its price-missing state. Chips and gold
     * items 1 to 5 are matched to packs 1 to 5 by position.
     */
    override fun setProductItemStates() {
        chipsItem1.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_1), null))
        chipsItem2.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_2), null))
        chipsItem3.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_3), null))
        chipsItem4.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_4), null))
        chipsItem5.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_5), null))

        goldItem1.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_1), null))
        goldItem2.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_2), null))
        goldItem3.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_3), null))
        goldItem4.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_4), null))
        goldItem5.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_5), null))
    }

    /**
     * Refills the same ten cards with store prices. Every product must be present in the map: a
     * missing entry makes !! throw NullPointerException partway through. For example, if
     * CHIP_PACK_3 is absent, chips items 1 and 2 are already updated and the rest keep their old
     * state.
     */
    override fun setProductPrices(productDescriptions: Map<PremiumProduct, FormattedPrice>) {
        chipsItem1.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_1), productDescriptions[PremiumProduct.CHIP_PACK_1]!!.text()))
        chipsItem2.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_2), productDescriptions[PremiumProduct.CHIP_PACK_2]!!.text()))
        chipsItem3.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_3), productDescriptions[PremiumProduct.CHIP_PACK_3]!!.text()))
        chipsItem4.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_4), productDescriptions[PremiumProduct.CHIP_PACK_4]!!.text()))
        chipsItem5.setState(createItemState(createProductDescription(PremiumProduct.CHIP_PACK_5), productDescriptions[PremiumProduct.CHIP_PACK_5]!!.text()))

        goldItem1.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_1), productDescriptions[PremiumProduct.GOLD_PACK_1]!!.text()))
        goldItem2.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_2), productDescriptions[PremiumProduct.GOLD_PACK_2]!!.text()))
        goldItem3.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_3), productDescriptions[PremiumProduct.GOLD_PACK_3]!!.text()))
        goldItem4.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_4), productDescriptions[PremiumProduct.GOLD_PACK_4]!!.text()))
        goldItem5.setState(createItemState(createProductDescription(PremiumProduct.GOLD_PACK_5), productDescriptions[PremiumProduct.GOLD_PACK_5]!!.text()))
    }

    /**
     * Mirrors showChipsMode, except that it does not set the visibility of headerView or
     * containerFreeGoldItems, so both keep whatever they last had.
     */
    override fun showGoldMode() {
        headerView.showSecondaryState()
        chipsItemsContainer.visibility = View.INVISIBLE
        goldItemsContainer.visibility = View.VISIBLE
        chipsModeBackgroundView.visibility = View.INVISIBLE
        goldModeBackgroundView.visibility = View.VISIBLE
        moneyBalanceView.visibility = View.INVISIBLE
        chipsTitleView.visibility = View.INVISIBLE
        goldBalanceView.visibility = View.VISIBLE
    }

    /**
     * Uses the same guard as showGoldRewardDialog but with its own tag, so one dialog of each kind
     * can be open at once, while a duplicate of either is skipped.
     */
    override fun showRewardDialog(
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason,
        money: Long
    ) {
        if (childFragmentManager.findFragmentByTag(REWARDED_VIDEO_DIALOG) == null) {
            val tallaRenDialog =
                TallaRenDialog.FACTORY.create(source, reason, money)

            tallaRenDialog.show(
                childFragmentManager,
                REWARDED_VIDEO_DIALOG
            )
        }
    }

    /**
     * setStyle must be called before the dialog is created, which is why it is in onCreate; the
     * theme argument 0 leaves the theme choice to onCreateDialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
    }

    /**
     * Returns a custom Dialog whose back press goes to presenter.exit. Because super.onBackPressed
     * is not called, the default cancel never runs and closing is left to the presenter.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.Theme_ShopDialog) {
            override fun onBackPressed() {
                presenter.exit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the layout parameters of the XML root are not applied;
        // onStart sizes the window itself.
        val view = inflater.inflate(R.layout.fragment_dialog_shop, null)

        // Each id looked up below must exist in fragment_dialog_shop. A null result assigned to
        // one of these non-null lateinit fields throws immediately.
        chipsTitleView = view.findViewById(R.id.chipsTitleView)

        headerView = view.findViewById(R.id.headerView)
        chipsModeBackgroundView = view.findViewById(R.id.chipsModeBackgroundView)
        goldModeBackgroundView = view.findViewById(R.id.goldModeBackgroundView)

        moneyBalanceView = view.findViewById(R.id.moneyBalanceView)
        goldBalanceView = view.findViewById(R.id.goldBalanceView)

        chipsItemsContainer = view.findViewById(R.id.chipsItemsContainer)
        goldItemsContainer = view.findViewById(R.id.goldItemsContainer)

        chipsItem1 = view.findViewById(R.id.chipsItem1)
        chipsItem2 = view.findViewById(R.id.chipsItem2)
        chipsItem3 = view.findViewById(R.id.chipsItem3)
        chipsItem4 = view.findViewById(R.id.chipsItem4)
        chipsItem5 = view.findViewById(R.id.chipsItem5)
        goldTitleView = view.findViewById(R.id.goldTitleView)

        adFreeChipsButton = view.findViewById(R.id.adFreeChipsButton)
        removeAdsButton = view.findViewById(R.id.removeAdsButton)

        goldItem1 = view.findViewById(R.id.goldItem1)
        goldItem2 = view.findViewById(R.id.goldItem2)
        goldItem3 = view.findViewById(R.id.goldItem3)
        goldItem4 = view.findViewById(R.id.goldItem4)
        goldItem5 = view.findViewById(R.id.goldItem5)
        containerFreeGoldItems = view.findViewById(R.id.containerFreeGoldItems)
        adFreeGoldButton = view.findViewById(R.id.adFreeGoldButton)

        // Each card's buy click sends a fixed PremiumProduct to presenter.productClicked. This
        // pairing must match the one in setProductItemStates and setProductPrices, so that the
        // pack bought is the pack shown on the card.
        chipsItem1.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.CHIP_PACK_1)
            }
        })
        chipsItem2.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.CHIP_PACK_2)
            }
        })
        chipsItem3.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.CHIP_PACK_3)
            }
        })
        chipsItem4.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.CHIP_PACK_4)
            }
        })
        chipsItem5.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.CHIP_PACK_5)
            }
        })

        // Plain buttons go through static companion handlers that receive the dialog explicitly;
        // the clicked view argument is not used.
        adFreeChipsButton.setOnClickListener { onAdFreeChipsClicked(this, it) }
        removeAdsButton.setOnClickListener { onRemoveAdsClicked(this, it) }

        goldItem1.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.GOLD_PACK_1)
            }
        })
        goldItem2.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.GOLD_PACK_2)
            }
        })
        goldItem3.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.GOLD_PACK_3)
            }
        })
        goldItem4.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.GOLD_PACK_4)
            }
        })
        goldItem5.setListener(object : ShopPackageItem.ShopPackageListener {
            override fun onBuyClicked() {
                presenter.productClicked(PremiumProduct.GOLD_PACK_5)
            }
        })
        adFreeGoldButton.setOnClickListener { onAdFreeGoldClicked(this, it) }

        // This listener only reports header clicks and changes nothing on screen itself; the tab
        // changes only when showChipsMode or showGoldMode is called.
        headerView.setListener(object : ShopHeaderView.ShopHeaderListener {
            override fun onSecondaryClick() {
                presenter.onSecondaryHeaderClicked()
            }

            override fun onPrimaryClick() {
                presenter.onPrimaryHeaderClicked()
            }
        })

        // Both exit buttons end in presenter.exit, the same call that back press makes.
        val primaryExitButton = view.findViewById<View>(R.id.primaryExitButton)
        primaryExitButton.setOnClickListener { onPrimaryExitClicked(this, it) }

        val secondaryExitButton = view.findViewById<View>(R.id.secondaryExitButton)
        secondaryExitButton.setOnClickListener { onSecondaryExitClicked(this, it) }

        // Reapplies the stored chips flag to the newly inflated button, which after a view
        // recreation would otherwise show the layout's default.
        updateAdFreeChipsVisibility()

        return view
    }

    /**
     * The presenter is told of destruction when the view goes, not when the fragment goes; the
     * next onViewCreated builds a new component and injects again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    /**
     * resume is passed on after super, by which point the earlier onViewCreated has injected the
     * presenter.
     */
    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    /**
     * Window settings are applied again on every start. dialog!! expects the fragment to be shown
     * as a dialog; used as a plain embedded fragment, dialog is null and this throws.
     */
    override fun onStart() {
        super.onStart()
        // MATCH_PARENT in both directions makes the dialog window fill the screen instead of
        // keeping a dialog's usual wrapped size.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog!!.window!!.setWindowAnimations(R.style.Animation_FadeDialog)
        dialog!!.window!!.enableImmersiveMode()
    }

    /**
     * Takes the component factory from the nearest host: the parent fragment when nested,
     * otherwise the activity. Whichever host is chosen must implement ShopDialogComponentFactory,
     * or the cast throws ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = if (parentFragment != null) {
            parentFragment as ShopDialogComponentFactory
        } else {
            activity as ShopDialogComponentFactory
        }
        // Until inject runs, a back press or any click would reach an uninitialized presenter. The
        // component is also kept for the two create-component methods.
        component = factory.createShopPresenter(this, source, launchMode)
        component.inject(this)
    }

    /**
     * The two tags keep the child reward dialogs apart in childFragmentManager, and the argument
     * keys must match those read by the source and launchMode getters.
     */
    companion object {
        private const val SOURCE_ARGUMENT = "SOURCE_ARGUMENT"
        private const val LAUNCH_MODE_ARGUMENT = "lAUNCH_MODE_ARGUMENT"
        private const val REWARDED_VIDEO_DIALOG = "REWARD"
        private const val GOLD_REWARDED_VIDEO_DIALOG = "GOLD_REWARDED_VIDEO_DIALOG"

        /**
         * Returns the companion itself, so ShopDialog.factory.create(...) and
         * ShopDialog.newInstance(...) produce the same dialog.
         */
        val factory get() = this

        fun create(source: Source, launchMode: LaunchMode) = newInstance(source, launchMode)

        /**
         * Both enums are stored as Serializable, so they are rebuilt with the arguments when the
         * fragment is restored from saved state.
         */
        fun newInstance(
            source: Source,
            launchMode: LaunchMode
        ): ShopDialog {
            val shopDialog = ShopDialog()
            val args = Bundle()
            args.putSerializable(SOURCE_ARGUMENT, source)
            args.putSerializable(LAUNCH_MODE_ARGUMENT, launchMode)
            shopDialog.arguments = args
            return shopDialog
        }

        /**
         * The static handlers take the dialog as a parameter instead of using this, and each
         * forwards to a single presenter method, which must already be injected.
         */
        @JvmStatic
        private fun onAdFreeChipsClicked(dialog: ShopDialog, view: View) {
            dialog.presenter.adFreeChipsClicked()
        }

        @JvmStatic
        private fun onRemoveAdsClicked(dialog: ShopDialog, view: View) {
            dialog.presenter.removeAdsClicked()
        }

        @JvmStatic
        private fun onAdFreeGoldClicked(dialog: ShopDialog, view: View) {
            dialog.presenter.adFreeGoldClicked()
        }

        @JvmStatic
        private fun onPrimaryExitClicked(dialog: ShopDialog, view: View) {
            dialog.presenter.exit()
        }

        @JvmStatic
        private fun onSecondaryExitClicked(dialog: ShopDialog, view: View) {
            dialog.presenter.exit()
        }
    }
}
