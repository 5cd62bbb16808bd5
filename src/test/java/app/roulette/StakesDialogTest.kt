/*
 * Shows StakesSelectDialogView over a LowTierRequest of three stakes and steps through them. The
 * request compares each stake's cost with the chip wallet, so the action reads play when the
 * wallet covers the stake and buy when it does not. Choosing passes the stake to the listener. A
 * later change in the wallet relabels the action without another step, and confirm tells the
 * listener the dialog closed.
 */
package app.roulette

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.TextView
import app.chips.ChipWallet
import app.prize.CashDescriptor
import app.storage.SharedPrefsStore
import city.City
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.presentation.mainmenu.stakesdialog.view.StakesSelectDialogView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StakesDialogTest {

    /**
     * Builds a stake from its cost alone. For 10,000 this gives 50, 100, 10,000, 10,000, 2,000,
     * then 5 and the tier.
     */
    private fun cash(cost: Long, tier: City) = CashDescriptor(cost / 200, cost / 100, cost, cost, cost / 5, 5, tier)

    private val stakes = listOf(cash(10_000, City.FIRST), cash(75_000, City.SECOND), cash(500_000, City.THIRD))

    @Test
    fun dialogStepsThroughTheStakesAndHandsTheChoiceOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A new wallet starts with 50000 chips: the first stake is the dearest it affords.
        val wallet = ChipWallet(MoneyHolderRepoImpl(SharedPrefsStore(activity.getSharedPreferences("MONEY", Context.MODE_PRIVATE))))
        // Stakes handed on by the listener, in order.
        val chosen = mutableListOf<CashDescriptor>()
        var closed = false
        val request = LowTierRequest(wallet, stakes, object : LowTierRequest.LowTierListener {
            override fun onFreerollTierSelected(descriptor: CashDescriptor) {
                chosen += descriptor
            }

            override fun onLowTierClosed() {
                closed = true
            }
        })
        val dialog = StakesSelectDialogView(activity, null)
        val rank = dialog.findViewById<TextView>(R.id.rank)
        val action = dialog.findViewById<Button>(R.id.action_button)

        dialog.show(request)
        // The dialog opens on the first stake, whose 10,000 the 50,000 wallet covers, so the
        // action reads play.
        assertEquals(activity.getString(R.string.label_city_first), rank.text.toString())
        assertEquals(activity.getString(R.string.action_play), action.text.toString())

        dialog.findViewById<Button>(R.id.button_next).performClick()
        assertEquals(activity.getString(R.string.label_city_second), rank.text.toString())
        assertEquals("75,000 is more than the wallet holds", activity.getString(R.string.action_buy), action.text.toString())
        // Even labelled buy, the click hands the second stake to the listener.
        action.performClick()
        assertEquals(listOf(stakes[1]), chosen)

        // consume raises the wallet to 75,000, which now covers the second stake, so the label
        // changes to play with no click.
        wallet.consume(25_000)
        assertEquals(activity.getString(R.string.action_play), action.text.toString())

        // Confirm closes the dialog and tells the listener.
        dialog.findViewById<Button>(R.id.confirm).performClick()
        assertTrue(closed)
    }
}
