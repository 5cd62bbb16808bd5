/*
 * Checks the tournament selection dialog. A presenter with a real wallet and three tournaments
 * drives a view that shows one buy-in at a time, and the action button's caption depends on
 * whether the wallet covers that buy-in. The presenter is attached before any text is read. The
 * next button pages to another tournament, and the action and close buttons reach the listener.
 */
package app.soldevan

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.TextView
import app.chips.ChipWallet
import app.prize.SngDescriptor
import app.storage.SharedPrefsStore
import city.City
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.presentation.mainmenu.sngselectdialog.view.SoldeVanDialogView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SngSelectDialogTest {

    /**
     * Everything is derived from one fee: prizes of three, two and one times the fee, 3 seats,
     * starting chips equal to the fee, and blinds 100/200.
     */
    private fun sng(fee: Long, tier: City) = SngDescriptor(fee, fee * 3, fee * 2, fee, 3, fee, 100, 200, tier)

    /**
     * The buy-ins are 10000, 75000 and 500000; with 50000 chips only the first is affordable.
     */
    private val tournaments = listOf(sng(10_000, City.FIRST), sng(75_000, City.SECOND), sng(500_000, City.THIRD))

    @Test
    fun dialogPreselectsTheAffordableTournamentAndHandsTheChoiceOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A new wallet starts with 50000 chips.
        val wallet = ChipWallet(MoneyHolderRepoImpl(SharedPrefsStore(activity.getSharedPreferences("MONEY", Context.MODE_PRIVATE))))
        val chosen = mutableListOf<SngDescriptor>()
        var cancelled = false
        val presenter = SoldeVanPresenter2(wallet, tournaments, object : SoldeVanPresenter2.SoldeVanListener {
            override fun onDescriptorChosen(descriptor: SngDescriptor) {
                chosen += descriptor
            }

            override fun onCancel() {
                cancelled = true
            }
        })
        val dialog = SoldeVanDialogView(activity, null)
        val amount = dialog.findViewById<TextView>(R.id.sng_select_amount)
        val action = dialog.findViewById<Button>(R.id.sng_select_action_button)

        dialog.attachPresenter(presenter)
        // The first tournament is shown on attach in compact form, and its button reads play
        // because 10000 is within 50000.
        assertEquals("10K", amount.text.toString())
        assertEquals(activity.getString(R.string.play), action.text.toString())

        dialog.findViewById<Button>(R.id.seekbar_next).performClick()
        assertEquals("75K", amount.text.toString())
        // 75000 is more than the wallet holds, so the caption switches to buy; pressing it still
        // passes tournaments[1] to onDescriptorChosen.
        assertEquals(activity.getString(R.string.buy), action.text.toString())
        action.performClick()
        assertEquals(listOf(tournaments[1]), chosen)

        dialog.findViewById<Button>(R.id.sng_select_close).performClick()
        // The close button reaches onCancel.
        assertTrue(cancelled)
    }
}
