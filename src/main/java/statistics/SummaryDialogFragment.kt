/*
 * Shows the player's summary dialog with hand and tournament counts, biggest pot, level, avatar,
 * money balance and best hand, plus buttons that forward to a presenter. onCreateView binds the
 * views and click listeners. onViewCreated then obtains a SummaryComponent from the parent
 * fragment, or from the activity when there is none, and takes the presenter from it. The
 * presenter fills the display through the SummaryView callbacks. The same component builds shop
 * subcomponents when the shop dialog is opened as a child fragment, and onDestroyView calls
 * presenter.onDestroy.
 */
package statistics

import cards.CardResources

import app.avatar.AvatarItem
import app.avatar.AvatarPick
import app.di4.SummaryComponent
import app.di.SummaryComponentFactory
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.ShopPresenterFactory
import app.sale.ShopView
import app.summary.SummaryPresenter
import app.ui2.AmountFormatter
import app.ui2.HandTitles
import app.ui.widgets.AnimatedDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.presentation.view.FullMoneyBalanceView
import com.dorvato.poker.anotherclean.summary.view.SummaryStatisticsItem
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.presentation.shop.view.ShopDialog
import com.dorvato.poker.presentation.util.views.CircleImageView

class SummaryDialogFragment : AnimatedDialogFragment(), SummaryView,
    ShopDialogComponentFactory {
    /**
     * Assigned in onViewCreated and used again by createShopPresenter, so shop presenters can only
     * be created after that point.
     */
    private lateinit var component: SummaryComponent
    private lateinit var presenter: SummaryPresenter

    private lateinit var levelText: TextView

    private lateinit var avatarView: CircleImageView
    private lateinit var moneyBalance: FullMoneyBalanceView

    private lateinit var handCountItem: SummaryStatisticsItem
    private lateinit var handWinCountItem: SummaryStatisticsItem

    private lateinit var tournamentCountItem: SummaryStatisticsItem
    private lateinit var tournamentWinCountItem: SummaryStatisticsItem
    private lateinit var biggestPotWinItem: SummaryStatisticsItem

    private lateinit var cardsContainer: ViewGroup
    private lateinit var combinationNameText: TextView


    override fun showStatistics(statisticsData: StatisticsData) {
        levelText.text = getString(R.string.app_level, statisticsData.level.toString())

        handCountItem.setValue(statisticsData.totalHandCount.toString())
        handWinCountItem.setValue(statisticsData.totalHandWinCount.toString())

        tournamentCountItem.setValue(statisticsData.totalTournamentCount.toString())
        tournamentWinCountItem.setValue(statisticsData.totalTournamentWinCount.toString())
        // Grouped formatting takes the context from requireContext, so this needs the fragment to
        // be attached.
        biggestPotWinItem.setValue(AmountFormatter.formatGroupedInContext(statisticsData.biggestWinPot, requireContext()))

        // Every slot is reset to the unknown-card image first, so an earlier hand never lingers.
        // With a null handDescriptor the slots stay blank and combinationNameText keeps whatever
        // text it already had.
        for (i in 0 until cardsContainer.childCount) {
            cardsContainer.getChildAt(i).setBackgroundResource(CardResources.getImageResource(Card.CARD_UNKNOWN))
        }
        var cardIndex = 0
        statisticsData.handDescriptor?.let { handDescriptor ->
            handDescriptor.cards.forEach {
                // Cards fill slots in order from index 0. For example, a five-card hand in a
                // five-slot container uses indices 0 to 4.
                cardsContainer.getChildAt(cardIndex++).setBackgroundResource(CardResources.getImageResource(it))
            }

            combinationNameText.text = HandTitles.getHandTitle(resources, handDescriptor.combination.title)
        }

    }

    override fun handleBack() {
        // The base back handling runs first, then the statistics are reloaded through the
        // presenter.
        super.handleBack()
        presenter.refresh()
    }

    override fun showAvatar(avatar: AvatarPick) {
        // Only AvatarItem carries an image here; any other AvatarPick leaves the avatar view
        // unchanged.
        when (avatar) {
            is AvatarItem -> avatarView.setAvatar(avatar.image)
        }
    }

    override fun showNickname(nickname: String) {
        //ignore
    }

    override fun showMoney(money: Long) {
        moneyBalance.setValue(money)
    }

    override fun close() {
        // Allowing state loss lets the dialog close even after its state has been saved.
        dismissAllowingStateLoss()
    }

    override fun openShop(source: ShopDialog.Source, launchMode: ShopDialog.LaunchMode) {
        // The tag lookup stops repeated calls from stacking several shop dialogs on top of each
        // other.
        if (childFragmentManager.findFragmentByTag("SHOP") == null) {
            val dialog = ShopDialog.newInstance(source, launchMode)
            dialog.show(childFragmentManager, "SHOP")
        }
    }

    /**
     * Wraps view, source and launch mode in a ShopPresenterFactory and asks the summary component
     * for a shop subcomponent.
     */
    override fun createShopPresenter(
        view: ShopView,
        source: ShopDialog.Source,
        launchMode: ShopDialog.LaunchMode
    ): ShopDialogComponent = component.shopComponent(ShopPresenterFactory(view, source, launchMode))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so no parent supplies layout params for the root of
        // dialog_summary.
        val view = inflater.inflate(R.layout.dialog_summary, null)
        levelText = view.findViewById(R.id.level_text)
        avatarView = view.findViewById(R.id.avatar)
        moneyBalance = view.findViewById(R.id.money_balance)
        handCountItem = view.findViewById(R.id.hand_count)
        handWinCountItem = view.findViewById(R.id.hand_win_count)
        tournamentCountItem = view.findViewById(R.id.tournament_count)
        tournamentWinCountItem = view.findViewById(R.id.tournament_win_count)
        biggestPotWinItem = view.findViewById(R.id.biggest_pot_win_count)
        cardsContainer = view.findViewById(R.id.combination)
        combinationNameText = view.findViewById(R.id.combination_name_text)

        view.findViewById<View>(R.id.close_button).setOnClickListener(this::onCloseClick)
        view.findViewById<View>(R.id.refresh_button).setOnClickListener(this::onRefreshClick)
        view.findViewById<View>(R.id.shop_button).setOnClickListener(this::onShopClick)
        moneyBalance.setOnClickListener(this::onMoneyBalanceClick)

        return view
    }

    private fun onCloseClick(view: View) {
        close()
    }

    private fun onRefreshClick(view: View) {
        presenter.refresh()
    }

    private fun onShopClick(view: View) {
        presenter.onShopClick()
    }

    private fun onMoneyBalanceClick(view: View) {
        presenter.onMoneyBalanceClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the presenter obtained in onViewCreated, which runs after onCreateView.
        presenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A parent fragment takes priority over the activity. Whichever is chosen must implement
        // SummaryComponentFactory, or the cast throws ClassCastException.
        component = (if (parentFragment != null) parentFragment as SummaryComponentFactory else activity as SummaryComponentFactory).createComponent(this)

        presenter = component.presenter()
    }

    companion object
}
