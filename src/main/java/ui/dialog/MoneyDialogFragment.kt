/*
 * Shows a dismissible dialog with a money amount passed in through newInstance. The amount is kept
 * in the fragment arguments Bundle, so it survives when the fragment is recreated. onCreateView
 * formats the amount with grouping for the current context and renders the string resource as
 * HTML. Close, back and OK all just dismiss the dialog.
 */
package ui.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widgets.AnimatedDialogFragment
import com.dorvato.poker.R
import app.ui2.formatGroupedInContext

class MoneyDialogFragment : AnimatedDialogFragment() {

    private val moneyArgument: Long
        get() = arguments!!.get(MONEY_ARGUMENT) as Long

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.money_dialog_fragment_layout, null)
        view.findViewById<View>(R.id.fragment_money_close).setOnClickListener { onCloseButtonClicked() }
        view.findViewById<View>(R.id.fragment_money_back).setOnClickListener { onBackButtonClicked() }
        view.findViewById<View>(R.id.fragment_money_ok).setOnClickListener { onOkButtonClicked() }
        val amount = view.findViewById<TextView>(R.id.fragment_money_amount)
        amount.text = Html.fromHtml(getString(R.string.money_dialog_fragment_amount, moneyArgument.formatGroupedInContext(context!!)))
        return view
    }

    private fun onCloseButtonClicked() {
        // dismissAllowingStateLoss avoids an exception when the dialog is dismissed after its
        // state was saved.
        dismissAllowingStateLoss()
    }

    private fun onBackButtonClicked() {
        dismissAllowingStateLoss()
    }

    private fun onOkButtonClicked() {
        dismissAllowingStateLoss()
    }

    companion object {
        private const val MONEY_ARGUMENT = "MONEY_ARGUMENT"

        fun newInstance(amount: Long): MoneyDialogFragment {
            val moneyDialogFragment = MoneyDialogFragment()
            val argument = Bundle()
            argument.putLong(MONEY_ARGUMENT, amount)
            moneyDialogFragment.arguments = argument
            return moneyDialogFragment
        }
    }
}
