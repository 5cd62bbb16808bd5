package com.dorvato.poker.presentation.shop.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buttons.MainMenuFragment
import app.chips.MoneyEntry
import app.storage.SharedPrefsStore
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameScreenFragment
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.app.PokerApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.idle
import testsupport.openCashTable
import testsupport.startAppToMenu
import ui.needmorechips.NeedMoreChipsOfferFragment
import testsupport.storeSplitTestGroups

/**
 * The shop as the player opens it: from the menu's store button and from the need-more-chips offer
 * that play now opens, and at the cash table, over the store stand-in (unpaid unless a test pays).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ShopFromStartTest {
    @Before
    fun start() {
        PlayStoreStandIn.reset()
        // WorkManager is started for the test application before any screen is built, and stopped
        // again in stop().
        testsupport.startWorkManager(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        // a purchase not yet consumed would be granted again at the next test's start
        PlayStoreStandIn.reset()
        testsupport.stopWorkManager()
    }

    private fun ShopDialog.item(id: Int) = requireView().findViewById<ShopPackageItem>(id)
    /**
     * Reads a pack's price from its main_text view.
     */
    private fun ShopPackageItem.price() = findViewById<TextView>(R.id.main_text).text.toString()

    @Test
    fun theMenusStoreButtonOpensTheShopAndAnUnpaidPurchaseGrantsNothing() {
        // startAppToMenu returns the master activity whose fragment_container holds the main menu.
        val master = startAppToMenu()
        master.findViewById<View>(R.id.store_button)!!.performClick()
        idle(1000)
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainMenuFragment
        // The shop is a child of MainMenuFragment, so it is found in that fragment's child manager
        // under "SHOP".
        val shop = menu.childFragmentManager.findFragmentByTag("SHOP") as ShopDialog
        assertEquals("$0.99", shop.item(R.id.chipsItem1).price())
        assertEquals("$4.99", shop.item(R.id.chipsItem2).price())
        assertEquals("$99.99", shop.item(R.id.chipsItem5).price())
        shop.requireView().findViewById<View>(R.id.gold_shop_button).performClick()
        assertEquals(View.VISIBLE, shop.requireView().findViewById<View>(R.id.goldItemsContainer).visibility)
        assertEquals("$19.99", shop.item(R.id.goldItem3).price())

        // The store's flow ends cancelled: no chips, and the shop stays open.
        shop.requireView().findViewById<View>(R.id.chip_shop_button).performClick()
        // Back on the chips tab before buying, since the gold tab was the last one shown.
        shop.item(R.id.chipsItem2).findViewById<View>(R.id.buy_button).performClick()
        idle(1000)
        // The starting 50,000 chips are unchanged and shown as 50K.
        assertEquals("50K", master.findViewById<TextView>(R.id.money_text)!!.text.toString())
        assertTrue(shop.isAdded)
    }

    /**
     * A player left with [chips] (the wallet as stored, the play-now split test on the cash tables),
     * the menu shown, play now tapped: the offer for the cheapest stake opens.
     */
    private fun menuWithTheOffer(chips: Long): Pair<MainMenuFragment, NeedMoreChipsOfferFragment> {
        val app = RuntimeEnvironment.getApplication() as PokerApp
        // Stores the control group of the play-now split test and then the wallet, before onCreate
        // runs again, so the restarted app starts from both.
        storeSplitTestGroups(app, "PLAY_NOW_137_SNG_TEST_NAME" to "CONTROL")
        MoneyHolderRepoImpl(SharedPrefsStore(app.getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0))).saveMoneyEntry(MoneyEntry(chips, 0))
        app.onCreate()
        val master = startAppToMenu()
        // The tap on stats_button is the play-now tap; the offer it opens is added to the menu
        // under NEED_MORE_CHIPS_OFFER_DIALOG.
        master.findViewById<View>(R.id.stats_button)!!.performClick()
        idle(1000)
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainMenuFragment
        return menu to menu.childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG") as NeedMoreChipsOfferFragment
    }

    @Test
    fun theNeedMoreChipsOffersUnpaidBuyGrantsNothingAndItsCloseOpensTheShop() {
        val (menu, offer) = menuWithTheOffer(0)
        val buy = offer.requireView().findViewById<TextView>(R.id.purchaseButton)
        // The offer's buy button carries the store price of its pack, $0.99.
        assertEquals("$0.99", buy.text.toString())
        buy.performClick()
        idle(1000)
        // Unpaid: the menu still shows 0 chips and the offer stays open.
        assertEquals("0", menu.requireView().findViewById<TextView>(R.id.money_text).text.toString())
        assertTrue(offer.isAdded)

        offer.requireView().findViewById<View>(R.id.closeButton).performClick()
        idle(1000)
        assertFalse(offer.isAdded)
        // Closing the offer opens the shop in the same menu's child manager.
        assertTrue(menu.childFragmentManager.findFragmentByTag("SHOP") is ShopDialog)
    }

    @Test
    fun aPaidPurchaseReachesTheWalletOnceAndIsConsumed() {
        val (menu, offer) = menuWithTheOffer(0)
        // Only the next purchase is paid, and the offer's buy is that purchase.
        PlayStoreStandIn.payNextPurchase()
        offer.requireView().findViewById<View>(R.id.purchaseButton).performClick()
        idle(1000)
        // 300,000 chips: the wallet, the toast, and the offer closes as the balance covers it
        assertEquals("300K", menu.requireView().findViewById<TextView>(R.id.money_text).text.toString())
        // The toast shows the full grant with digit grouping, while the balance text is shortened.
        assertEquals("300,000", ShadowToast.getTextOfLatestToast())
        assertFalse(offer.isAdded)

        // The next master screen asks the store for the owned purchases again: none is left to grant.
        val next = Robolectric.buildActivity(MasterScreenActivity::class.java).setup().get()
        idle(1000)
        assertEquals("300K", next.findViewById<TextView>(R.id.money_text)!!.text.toString())
    }

    @Test
    fun atTheCashTableTheBalanceOpensTheChipsShopAndTheGoldPlusTheGoldShop() {
        val master = startAppToMenu()
        // openCashTable returns the table fragment; the shop opened from its screens is that
        // fragment's child.
        val table = openCashTable(master)!!
        // the game menu shows the wallet (50K less the 10K buy-in); tapping it opens the chips shop
        master.findViewById<View>(R.id.menu_button)!!.performClick()
        idle(500)
        val balance = master.findViewById<View>(R.id.balance_view)!!
        balance.performClick()
        idle(500)
        val shop = table.childFragmentManager.findFragmentByTag("SHOP") as ShopDialog
        assertTrue(shop.requireView().findViewById<View>(R.id.chipsItemsContainer).isShown)
        assertEquals("$4.99", shop.item(R.id.chipsItem2).price())
        shop.item(R.id.chipsItem2).findViewById<View>(R.id.buy_button).performClick()
        idle(500)
        // Still 40K: the unpaid purchase adds nothing, and the shop stays open.
        assertEquals("40K", balance.findViewById<TextView>(R.id.money_text).text.toString())
        assertTrue(shop.isAdded)
        shop.requireView().findViewById<View>(R.id.primaryExitButton).performClick()
        idle(500)
        assertFalse(shop.isAdded)

        // The gold plus opens the shop again, this time on the gold tab.
        master.findViewById<View>(R.id.rest_gold_plus)!!.performClick()
        idle(500)
        val goldShop = table.childFragmentManager.findFragmentByTag("SHOP") as ShopDialog
        assertTrue(goldShop.requireView().findViewById<View>(R.id.goldItemsContainer).isShown)
    }

    @Test
    fun atTheSitAndGoTableTheBalanceAndTheGoldPlusOpenTheShop() {
        val master = startAppToMenu()
        // Frames are paused from here on, so they come only as idle moves the clock.
        ShadowChoreographer.setPaused(true)
        // the first tournament of the menu's list
        master.findViewById<ViewGroup>(R.id.junk)!!.getChildAt(0).performClick()
        idle(1000)
        // The tournament table replaces the menu in fragment_container.
        val table = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as SngGameScreenFragment
        master.findViewById<View>(R.id.menu_button)!!.performClick()
        idle(500)
        master.findViewById<View>(R.id.balance_view)!!.performClick()
        idle(500)
        // As at the cash table, the shop is a child of the table fragment.
        val shop = table.childFragmentManager.findFragmentByTag("SHOP") as ShopDialog
        assertTrue(shop.requireView().findViewById<View>(R.id.chipsItemsContainer).isShown)
        assertEquals("$99.99", shop.item(R.id.chipsItem5).price())
        shop.requireView().findViewById<View>(R.id.primaryExitButton).performClick()
        idle(500)

        master.findViewById<View>(R.id.rest_gold_plus)!!.performClick()
        idle(500)
        val goldShop = table.childFragmentManager.findFragmentByTag("SHOP") as ShopDialog
        assertTrue(goldShop.requireView().findViewById<View>(R.id.goldItemsContainer).isShown)
    }
}
