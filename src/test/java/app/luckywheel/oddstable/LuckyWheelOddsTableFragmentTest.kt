/*
 * Shows the odds table dialog inside a host fragment, then checks the rows it builds from the
 * spin-wheel model and its close button. The host implements LuckyWheelOddsTableComponentFactory,
 * so the table's injection gets a component whose presenter is built from the module and from a
 * lambda that reads the host's model. The order of steps matters. The wheel position is stored
 * first and the model is built over that state. Then the host is committed and given the model,
 * and only after that is the table shown and the main looper idled so its view exists.
 */
package app.luckywheel.oddstable

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.chips.MoneyHolder
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.luckywheel.oddstable.di.LuckyWheelOddsTableComponent
import app.luckywheel.oddstable.di.LuckyWheelOddsTableModule
import app.luckywheel.oddstable.di.LuckyWheelOddsTablePresenterFactory
import app.reward.MoneyGranter
import app.spin.SpinWheelState
import app.storage.SharedPrefsStore
import app.ui2.AmountFormatter
import com.dorvato.poker.R
import com.dorvato.poker.di.luckywheeloddstable.LuckyWheelOddsTableComponentFactory
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spinwheel.SpinWheelContract
import spinwheel.SpinWheelPresenter

/** The odds table opened over the wheel: one row per prize of the wheel's level, with its chance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LuckyWheelOddsTableFragmentTest {
    /** Stands where the wheel dialog hosts the table: it hands the table its component. */
    class Host : Fragment(), LuckyWheelOddsTableComponentFactory {
        /**
         * Must be assigned before the table is shown, because inject reads it through the lambda
         * and reading a lateinit before assignment throws.
         */
        lateinit var model: SpinWheelContract

        override fun createLuckyWheelOddsTableComponent(view: LuckyWheelScreen) =
            object : LuckyWheelOddsTableComponent {
                override fun inject(fragment: LuckyWheelOddsTableFragment) {
                    val presenter = LuckyWheelOddsTablePresenterFactory.create(LuckyWheelOddsTableModule(view)) { model }.get()
                    LuckyWheelOddsTableInjector.attachPresenter(fragment, presenter)
                }
            }
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    @Test
    fun tableListsTheJackpotWheelPrizesWithTheirChancesAndCloses() {
        val repo = SpinWheelState(prefs("LUCKY_WHEEL_PREFS_NAME"))
        // Stored before the presenter is built, so currentWheelData describes this wheel level;
        // the checks below then expect 12 prizes, the last being the jackpot.
        repo.setPosition(4)
        // A dynamic proxy on which every MoneyHolder method returns null; this test only displays
        // the table and pays no prize.
        val noWallet = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MoneyHolder::class.java)) { _, _, _ -> null } as MoneyHolder
        val model = SpinWheelPresenter(repo, CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME"))), MoneyGranter(noWallet))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host().also { it.model = model }
        // commitNow attaches the host at once, so its childFragmentManager can take the dialog in
        // the next steps.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()

        val table = LuckyWheelOddsTableFragment.newInstance()
        table.show(host.childFragmentManager, "ODDS_TABLE_DIALOG")
        // Runs the queued main-looper work, which commits the dialog's transaction and creates its
        // view before requireView is called.
        shadowOf(Looper.getMainLooper()).idle()

        val rows = table.requireView().findViewById<ViewGroup>(R.id.rowsContainer)
        val prizes = model.currentWheelData.prizes
        assertEquals(12, rows.childCount)
        val first = rows.getChildAt(0)
        // The expected text goes through the same formatter and context, so the check follows
        // whatever amount formatting the app applies.
        assertEquals(AmountFormatter.formatCompactDecimalInContext(prizes[0].money, context),
            first.findViewById<TextView>(R.id.prizeAmountTextView).text.toString())
        assertEquals("10%", first.findViewById<TextView>(R.id.chanceValueTextView).text.toString())
        val last = rows.getChildAt(11)
        assertEquals("Jackpot", last.findViewById<TextView>(R.id.prizeAmountTextView).text.toString())
        assertEquals("5%", last.findViewById<TextView>(R.id.chanceValueTextView).text.toString())

        // Clicking close dismisses through a transaction that only completes once the looper is
        // idled again; after that the tag lookup returns null.
        table.requireView().findViewById<android.view.View>(R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(host.childFragmentManager.findFragmentByTag("ODDS_TABLE_DIALOG"))
    }
}
