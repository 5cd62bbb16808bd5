/*
 * Dialog that lists each wheel prize with its chance as a striped table and passes user actions to
 * a presenter. The presenter is injected in onViewCreated from a component factory supplied by the
 * parent fragment or activity, so it exists only after the view is built. showWheelData fills the
 * row container created in onCreateView, and onDestroyView tells the presenter to tear down.
 */
package app.luckywheel.oddstable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.lifecycle.LifecycleListener
import app.ui.widgets.AnimatedDialogFragment
import app.ui2.formatCompactDecimalInContext
import com.dorvato.poker.R
import com.dorvato.poker.di.luckywheeloddstable.LuckyWheelOddsTableComponentFactory
import spinwheel.SpinWheelContract.PrizeType
import spinwheel.SpinWheelContract.WheelData

class LuckyWheelOddsTableFragment : AnimatedDialogFragment(), LuckyWheelScreen {

    companion object {

        fun newInstance(): LuckyWheelOddsTableFragment {
            return LuckyWheelOddsTableFragment()
        }
    }

    private lateinit var rowContainer: ViewGroup

    /**
     * Must be set before back, button clicks or onDestroyView use it, or the lateinit access
     * throws.
     */
    lateinit var presenter: LifecycleListener

    override fun handleBack() {
        super.handleBack()

        presenter.onStart()
    }

    override fun showWheelData(wheelData: WheelData) {
        // Rows are rebuilt from scratch on each call, so repeated updates never stack duplicate
        // rows.
        rowContainer.removeAllViews()

        val inflater = LayoutInflater.from(context)

        for ((index, prize) in wheelData.prizes.withIndex()) {
            val row = inflater.inflate(R.layout.lucky_wheel_odds_table_row, null)

            val bgView = row.findViewById<View>(R.id.stripe)
            // Even rows (0, 2, 4) show the stripe and odd rows hide it, giving alternating bands;
            // INVISIBLE keeps the row's layout unchanged.
            bgView.visibility = if (index % 2 == 1) View.INVISIBLE else View.VISIBLE

            val prizeAmountTextView = row.findViewById<TextView>(R.id.prizeAmountTextView)
            // On a JACKPOT wheel only the last prize gets the jackpot label, e.g. with five prizes
            // index 4 does and the rest show compact money amounts.
            prizeAmountTextView.text = if (wheelData.type == PrizeType.JACKPOT && index == wheelData.prizes.size - 1) {
                context!!.getString(R.string.lucky_wheel_odds_table_row_jackpot)
            } else {
                prize.money.formatCompactDecimalInContext(context!!)
            }

            val probabilityTextView = row.findViewById<TextView>(R.id.chanceValueTextView)

            // toInt truncates, so 0.125 shows as 12% and 0.009 as 0%.
            val percent = (prize.probability * 100).toInt()
            probabilityTextView.text = "$percent" + "%"

            rowContainer.addView(row)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.lucky_wheel_odds_table, null)

        rowContainer = view.findViewById<ViewGroup>(R.id.rowsContainer)

        view.findViewById<View>(R.id.closeButton).setOnClickListener { onCloseButtonClicked(it) }
        view.findViewById<View>(R.id.infoButton).setOnClickListener { onInfoButtonClicked(it) }

        return view
    }

    private fun onCloseButtonClicked(v: View) {
        presenter.onStart()
    }

    private fun onInfoButtonClicked(v: View) {
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val componentFactory = if (parentFragment != null) {
            // A parent fragment takes precedence over the activity, and a host that does not
            // implement the factory throws ClassCastException.
            parentFragment!! as LuckyWheelOddsTableComponentFactory
        } else {
            activity!! as LuckyWheelOddsTableComponentFactory
        }

        componentFactory.createLuckyWheelOddsTableComponent(this).inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.onDestroy()
    }

    override fun close() {
        dismissAllowingStateLoss()
    }
}
